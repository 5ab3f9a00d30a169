/*
 * Pairs a loading flag with a nullable list of farmers.
 */
package org.fendatra.hakiki.model

import java.util.ArrayList

data class SearchResult(
		val loading: Boolean,
		val results: ArrayList<Farmer>?,
)
