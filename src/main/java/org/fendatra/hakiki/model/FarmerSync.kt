/*
 * Holds mutable farmer sync progress (local and API counts, page, status, error); defaults assume
 * sync needed, page one, DORMANT.
 */
package org.fendatra.hakiki.model

data class FarmerSync (
    var localCount: Int? = 0,
    var apiCount: Int? = 0,
    var syncRequired: Boolean = true,
    var page: Int? = 1,
    var statusCheck: SyncStatusCheck = SyncStatusCheck.DORMANT,
    var error: String? = null,
    var dataPossiblyCorrupt: Boolean? = false
)
