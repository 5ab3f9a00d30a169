/*
 * Collects a staff id and password and hands them to AuthViewModel. The view model's authResponse
 * LiveData drives the screen: while a request is LOADING the login button is disabled, SUCCESS
 * opens MainActivity and ends this screen, and FAILED shows an alert.
 */
package org.fendatra.hakiki.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.R
import org.fendatra.hakiki.base.BaseActivity
import org.fendatra.hakiki.model.Status
import org.fendatra.hakiki.ui.MainActivity

/**
 * The sign-in screen: sends the staff id and password, and opens the main screen once the user is
 * stored.
 */
class AuthActivity : BaseActivity() {

    private val viewModel: AuthViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        val username = findViewById<EditText>(R.id.inputUsername)
        val password = findViewById<EditText>(R.id.inputPassword)
        val loginBtn = findViewById<Button>(R.id.loginBtn)

        loginBtn.setOnClickListener {
            // Only the staff id is trimmed; the password is sent exactly as typed, spaces
            // included.
            viewModel.authenticateUser(username.text.toString().trim(), password.text.toString())
        }

        // Any status other than LOADING re-enables the button, so a failed attempt can be retried.
        viewModel.authResponse.observe(this, { response ->
            loginBtn.isEnabled = response.status != Status.LOADING
            when (response.status) {
                Status.SUCCESS -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    terminate()
                }
                Status.FAILED ->
                    alert(if (response.message == "invalid_login") getString(R.string.invalid_login) else response.message)
                Status.LOADING -> {}
            }
        })
    }
}
