/*
 * Realm-stored access and refresh token strings, which must be assigned before being read.
 */
package org.fendatra.hakiki.model

import io.realm.RealmObject

open class AccessToken : RealmObject() {
    lateinit var access: String
    lateinit var refresh: String
}
