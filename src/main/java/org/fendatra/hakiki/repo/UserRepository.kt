/*
 * Keeps at most one User in Realm: each dbCreate replaces every stored user, and the access token
 * is read back for FarmerRepository's API calls.
 */
package org.fendatra.hakiki.repo

import io.realm.Realm

import org.fendatra.hakiki.model.User
import org.fendatra.hakiki.model.UserData

class UserRepository(private val realm: Realm) {

    /**
     * Deleting before creating in one transaction leaves a single user and avoids a primary-key
     * clash when the same userId is stored again.
     */
    fun dbCreate(user: UserData) {

        realm.executeTransaction { realm ->

            // Delete previous users
            val results = realm.where(User::class.java)
            results.findAll().deleteAllFromRealm()

            // Create new User
            val userRealm = realm.createObject(User::class.java, user.userId)
            userRealm.access = user.access
            userRealm.refresh = user.refresh
            userRealm.jti = user.jti
            userRealm.exp = user.exp
            userRealm.country = user.country
            userRealm.regionCode = user.regionCode
            userRealm.projectList = user.projectList
        }
    }

    fun dbGet(): User? {
        val query = realm.where(User::class.java)
        return query.findFirst()
    }

    fun dbDestroy(): Boolean {
        realm.executeTransaction { realm ->
            val results = realm.where(User::class.java)
            results.findAll().deleteAllFromRealm()
        }
        return true
    }

    /**
     * With no stored user or no token, toString on null yields the text "null", so callers send
     * "Bearer null".
     */
    fun accessToken(): String {
        var query = realm.where(User::class.java)
        var user = query.findFirst()
        return user?.access.toString()
    }
}
