/*
 * Pairs a staff_id with a password as one request value.
 */
package org.fendatra.hakiki.model

data class AuthRequest(
    var staff_id: String,
    var password: String
)
