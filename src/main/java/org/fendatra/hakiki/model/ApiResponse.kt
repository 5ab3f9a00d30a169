/*
 * Wraps an optional payload with a status, starting as LOADING, and an optional message.
 */
package org.fendatra.hakiki.model

data class ApiResponse<T>(
    var data: T? = null,
    var status: Status = Status.LOADING,
    var message: String? = null
)
