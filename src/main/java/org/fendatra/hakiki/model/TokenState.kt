/*
 * Token expiry flag and nullable error code, defaulting to not expired and zero.
 */
package org.fendatra.hakiki.model

data class TokenState(
        var tokenExpired: Boolean = false,
        var errorCode: Int? = 0
)
