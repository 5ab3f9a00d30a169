/*
 * Tracks a push sync's updated count, status and error, starting at zero and DORMANT.
 */
package org.fendatra.hakiki.model

data class ServerUpdatedFarmerPushSync(
		var updatedCount: Int = 0,
		var status: SyncStatusCheck =
				SyncStatusCheck.DORMANT,
		var error: String? = null
)
