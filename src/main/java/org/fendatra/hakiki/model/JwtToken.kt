/*
 * Realm-stored token fields; each lateinit field must be assigned before it is read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package org.fendatra.hakiki.model

import io.realm.RealmList
import io.realm.RealmObject

open class JwtToken : RealmObject() {
	lateinit var token_type: String
	var exp: Int = 0
	lateinit var jti: String
	lateinit var user_id: String
	lateinit var country: String
	lateinit var region_code: String
	lateinit var project_list: RealmList<String>
}
