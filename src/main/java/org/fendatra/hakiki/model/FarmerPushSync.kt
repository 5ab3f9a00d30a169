/*
 * Tracks a push sync with a pushed-record count, a status that starts as DORMANT, and an optional
 * error.
 */
package org.fendatra.hakiki.model

data class FarmerPushSync(
    var pushedCount: Int = 0,
    var statusCheck: SyncStatusCheck = SyncStatusCheck.DORMANT,
    var error: String? = null
)
