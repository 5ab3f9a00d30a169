/*
 * A Retrofit interface posts an AuthRequest body to a default URL that callers may override,
 * returning an Observable of the raw Response holding an AccessToken.
 */
package org.fendatra.hakiki.api

import org.fendatra.hakiki.model.AccessToken
import org.fendatra.hakiki.model.AuthRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

interface AuthApi {
    @POST
    fun authenticate(
        @Body authRequest: AuthRequest,
        @Url url: String = "https://auth.service.example/auth/jwt/create/"
    ): Observable<Response<AccessToken>>
}
