/*
 * Drives sign-in and sign-out end to end against the ServerTest server, and checks the results
 * through the user repository, toasts and the activities each screen starts. One test sends a
 * wrong password and then the right one. One points the API at a bare local server so that an
 * error other than a bad login reaches the user. One covers logging out from the menu and the
 * relogin button that appears when a stored token is refused.
 */
package org.fendatra.hakiki.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.HttpUrl
import org.fendatra.hakiki.R
import org.fendatra.hakiki.ServerTest
import org.fendatra.hakiki.repo.UserRepository
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AuthTest : ServerTest() {
    private val users: UserRepository by lazy { koin() }

    @Test
    fun signInStoresTheTokensUserAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.inputUsername).setText("ke-field-1")
        activity.findViewById<EditText>(R.id.inputPassword).setText("wrong")
        activity.click(R.id.loginBtn)
        // Sign-in answers asynchronously, so the test polls until a toast appears before reading
        // it. A rejected password must leave no user stored.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast())
        assertNull(users.dbGet())

        activity.findViewById<EditText>(R.id.inputPassword).setText("mahindi-2026")
        activity.click(R.id.loginBtn)
        // On success the sign-in activity finishes and starts MainActivity. The stored user's id,
        // country, region and projects come from the server's reply for this account.
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val user = users.dbGet()!!
        assertEquals(listOf("101", "kenya", "eca"), listOf(user.userId, user.country, user.regionCode))
        assertEquals(listOf("Maize", "Beans"), user.projectList)
    }

    @Test
    fun anotherErrorFromTheServerEndsTheSignInWithItsMessage() {
        // a server with no sign-in path answers 404 with no token
        val other = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply { start() }
        // Port 0 lets the system choose a free port. The server has no handlers, so the asserted
        // toast text is the status text of its reply.
        pointApiAt(HttpUrl.get("http://127.0.0.1:${other.address.port}/"))
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.inputUsername).setText("ke-field-1")
        activity.findViewById<EditText>(R.id.inputPassword).setText("mahindi-2026")
        activity.click(R.id.loginBtn)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The server is stopped only after the toast shows, so the request has already been
        // answered. The login button must be enabled again so the user can retry.
        other.stop(0)
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.loginBtn).isEnabled)
    }

    @Test
    fun logoutFromTheMenuAndReloginAfterA401EndOnSignIn() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Confirming the logout dialog's positive button clears the stored user and starts the
        // sign-in screen.
        shadowOf(main).clickMenuItem(R.id.action_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(users.dbGet())
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        storeUser() // its token was never issued by the server
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen's request with the unknown token is refused, which shows the
        // token-refresh panel. Its relogin button drops the user, finishes the activity and
        // returns to sign-in.
        waitFor { again.findViewById<View>(R.id.token_refresh_container).visibility == View.VISIBLE }
        again.click(R.id.relogin)
        assertNull(users.dbGet())
        assertTrue(again.isFinishing)
        assertEquals(AuthActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
