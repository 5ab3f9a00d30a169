/*
 * Checks where the launcher goes. With no stored user, MainActivity starts sign-in and finishes
 * during create. With a user, it shows a two-page pager whose title follows the current page,
 * whether the page is chosen from the bottom navigation or from the pager itself. Each test runs
 * with no server.
 */
package org.fendatra.hakiki.ui

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.R
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.fendatra.hakiki.ui.main.MainFragment
import org.fendatra.hakiki.ui.sync.SyncFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Before
    fun setUp() = noServer()

    @Test
    fun withoutAUserTheLauncherOpensSignIn() {
        // Only create is run, so the redirect to sign-in happens before the activity is started or
        // resumed.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withAUserTheMainScreenShowsBothPages() {
        storeUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val title = activity.findViewById<TextView>(R.id.title)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(activity.getString(R.string.title_home), title.text)
        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue(activity.supportFragmentManager.fragments.any { it is MainFragment })

        // Picking the sync item moves the pager to page 1 and sets the settings title. Setting
        // currentItem back to 0 restores the home title, so the title follows the pager and not
        // only the menu.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sync
        idle()
        assertEquals(1, pager.currentItem)
        assertEquals(activity.getString(R.string.title_settings), title.text)
        assertTrue(activity.supportFragmentManager.fragments.any { it is SyncFragment })

        pager.currentItem = 0
        idle()
        assertEquals(activity.getString(R.string.title_home), title.text)
    }
}
