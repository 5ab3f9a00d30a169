/*
 * Wraps username and password in an AuthRequest for AuthApi and returns the Rx Observable of the
 * raw Retrofit response unchanged.
 */
package org.fendatra.hakiki.repo

import org.fendatra.hakiki.api.AuthApi
import org.fendatra.hakiki.model.AccessToken
import org.fendatra.hakiki.model.AuthRequest

import retrofit2.Response

import rx.Observable

class AuthRepository(private val api: AuthApi) {

    fun authenticate(username: String, password: String): Observable<Response<AccessToken>> {
        return api.authenticate(AuthRequest(username, password))
    }
}
