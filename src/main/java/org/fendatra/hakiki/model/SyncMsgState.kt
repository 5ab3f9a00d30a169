/*
 * Three sync states: in sync, sync required, or syncing.
 */
package org.fendatra.hakiki.model

enum class SyncMsgState {
	IN_SYNC,
	SYNC_REQUIRED,
	SYNCING
}
