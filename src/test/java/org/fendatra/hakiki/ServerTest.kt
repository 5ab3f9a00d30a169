/*
 * Base class for tests in which the app talks to an in-process FarmersServer. Before each test it
 * starts the server and points the OkHttpClient at it; after each test it tears down the app first
 * and stops the server afterwards. signIn performs a real sign-in through AuthViewModel and waits
 * until the response reports SUCCESS. Small helpers read a TextView's text, or click a view, on an
 * activity.
 */
package org.fendatra.hakiki

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import okhttp3.HttpUrl
import org.fendatra.hakiki.model.Status
import org.fendatra.hakiki.ui.auth.AuthViewModel
import org.junit.After
import org.junit.Before
import stubserver.FarmersServer

/** The app talking to the farmers API stand-in, started in-process on a free port. */
abstract class ServerTest : AppTest() {
    protected lateinit var server: FarmersServer

    @Before
    fun startServer() {
        // start() returns the server itself, and its url is then used as the base that every
        // request is sent to.
        server = FarmersServer().start()
        pointApiAt(HttpUrl.get(server.url))
    }

    /** Stops the server once the app is done, so no request is left to fail and show a snackbar. */
    @After
    override fun stopApp() {
        super.stopApp()
        server.stop()
    }

    /**
     * The default staff id and password are the credentials the signed-in tests rely on.
     */
    protected fun signIn(staffId: String = "ke-field-1", password: String = "mahindi-2026") {
        val viewModel = koin<AuthViewModel>()
        viewModel.authenticateUser(staffId, password)
        // waitFor keeps running the looper until the response reaches SUCCESS, and fails after 15
        // seconds if it never does.
        waitFor { viewModel.authResponse.value!!.status == Status.SUCCESS }
    }

    /**
     * findViewById is generic, so these helpers fix the view type that the lookup expects.
     */
    protected fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    protected fun AppCompatActivity.click(id: Int) = findViewById<View>(id).performClick()
}
