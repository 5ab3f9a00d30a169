/*
 * Three outcome kinds, NOTIFY, ERROR and SUCCESS, with no attached data.
 */
package org.fendatra.hakiki.model

enum class SnackStatus {
	NOTIFY,
	ERROR,
	SUCCESS
}
