/*
 * Realm-persisted record of the signed-in user, keyed by userId, holding tokens, region data and
 * projects; Gson names map the snake_case JSON fields.
 */
package org.fendatra.hakiki.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User : RealmObject() {
    @PrimaryKey
    @SerializedName("user_id")
    var userId: String = ""

    var access: String? = null

    var refresh: String? = null

    var exp: Int? = null

    var jti: String? = null

    var country: String = ""

    @SerializedName("region_code")
    var regionCode: String = ""

    @SerializedName("project_list")
    var projectList: RealmList<String>? = null
}
