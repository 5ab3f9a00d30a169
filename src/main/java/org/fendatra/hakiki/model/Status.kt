package org.fendatra.hakiki.model

/**
 * Describes the status of the request
 */
enum class Status {
	LOADING,
	SUCCESS,
	FAILED
}
