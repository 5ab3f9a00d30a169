/*
 * Realm record of one sync, keyed by its unique id; counts start at zero and type defaults to
 * "allFarmers".
 */
package org.fendatra.hakiki.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SyncHistory: RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var recordsPulled = 0
    var recordsPushed = 0
    var type = "allFarmers"
    var dateTimeSynced: String? = null
    var country: String? = null
}
