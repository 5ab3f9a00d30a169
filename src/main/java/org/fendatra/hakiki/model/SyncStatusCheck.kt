/*
 * Four sync states; FarmerSync and ServerUpdatedFarmerPushSync both start at DORMANT.
 */
package org.fendatra.hakiki.model

enum class SyncStatusCheck {
    DORMANT,
    LOADING,
    COMPLETE,
    FAILED
}
