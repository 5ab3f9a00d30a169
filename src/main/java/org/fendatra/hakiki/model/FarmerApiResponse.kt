/*
 * One page of farmers, with a total count, next and previous page references, and the results.
 */
package org.fendatra.hakiki.model

import java.util.ArrayList

data class FarmerApiResponse(
    var count: Int,
    var next: String?,
    var previous: String?,
    var results: ArrayList<Farmer>?
)
