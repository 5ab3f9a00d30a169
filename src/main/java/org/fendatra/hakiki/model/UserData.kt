/*
 * Plain, non-Realm holder for the user fields that UserRepository.dbCreate copies into a User.
 */
package org.fendatra.hakiki.model

import io.realm.RealmList

open class UserData(
    var access: String,
    var refresh: String,
    var exp: Int,
    var jti: String,
    var userId: String,
    var country: String,
    var regionCode: String,
    var projectList: RealmList<String>?
)
