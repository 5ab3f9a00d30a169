/*
 * Handles login. authenticateUser publishes LOADING, calls authRepository, and then, on the main
 * thread, turns the HTTP result into a SUCCESS or FAILED ApiResponse on authResponse. When the
 * response has a body, the access token is decoded as a JWT. Its claims and both tokens are then
 * stored as a UserData through userRepository before SUCCESS is published.
 */
package org.fendatra.hakiki.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.fendatra.hakiki.base.BaseViewModel
import org.fendatra.hakiki.model.AccessToken
import org.fendatra.hakiki.model.ApiResponse
import org.fendatra.hakiki.model.JwtToken
import org.fendatra.hakiki.model.Status
import org.fendatra.hakiki.model.UserData
import org.fendatra.hakiki.repo.AuthRepository
import org.fendatra.hakiki.repo.UserRepository
import org.fendatra.hakiki.util.Jwt
import rx.android.schedulers.AndroidSchedulers

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : BaseViewModel(userRepository) { // Pass userRepository to BaseViewModel

    private val _authResponse = MutableLiveData<ApiResponse<AccessToken>>()
    val authResponse : LiveData<ApiResponse<AccessToken>> get() = _authResponse

    private fun respond(response: ApiResponse<AccessToken>) {
        // LiveData.value may only be set on the main thread, which is why authenticateUser
        // switches to it with observeOn before calling this.
        _authResponse.value = response
    }

    fun authenticateUser(username: String, password: String) {
        // LOADING is published before the request starts, so observers can show progress.
        respond(ApiResponse(status = Status.LOADING))

        authRepository.authenticate(username, password)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.body() != null) {
                    val token = it.body()

                    if (token != null) {
                        //create user in db
                        val jwt = Jwt(token.access)
                        val user: JwtToken = jwt.getTokenData()
                        dbCreateUser(token, user)
                    }

                    respond(ApiResponse(token, Status.SUCCESS))
                } else if (it.code() == 401) {
                    // A 401 becomes the fixed key "invalid_login". Any other response without a
                    // body carries the HTTP status message instead.
                    respond(ApiResponse(status = Status.FAILED, message = "invalid_login"))
                } else {
                    respond(ApiResponse(status = Status.FAILED, message = it.message()))
                }
            }, {
                // When the host name cannot be resolved, as when the device is offline, the user
                // gets readable text. Any other error message is passed on as it is, and may be
                // null.
                val errorMessage = if (it.message?.contains("Unable to resolve host") == true) {
                    "Unable to connect to server. Please check your connection and try again."
                } else {
                    it.message // Use the original error message
                }
                respond(ApiResponse(status = Status.FAILED, message = errorMessage))
            })
    }

    private fun dbCreateUser(token: AccessToken, tokenDecoded : JwtToken) {
        // The fields are passed by position: access, refresh, then the exp, jti, user_id, country,
        // region_code and project_list claims.
        val user = UserData(token.access, token.refresh,tokenDecoded.exp,tokenDecoded.jti,tokenDecoded.user_id,
            tokenDecoded.country,tokenDecoded.region_code,tokenDecoded.project_list)
        userRepository.dbCreate(user)
    }
}
