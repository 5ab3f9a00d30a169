/*
 * Covers the banner that sends a signed-in user to cache the map. Tapping it opens MapActivity,
 * which, once location is granted and a fix arrives, moves its progress bar in four 25% steps,
 * saves panning as done in Session, shows an animation and then closes. Closing the banner instead
 * saves the same flag. A MainActivity started after panning keeps the banner hidden.
 */
package org.fendatra.hakiki.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.fendatra.hakiki.R
import org.fendatra.hakiki.ServerTest
import org.fendatra.hakiki.util.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MapCachingTest : ServerTest() {

    /**
     * Signs in and waits until the cache banner becomes visible on the main screen.
     */
    private fun mainWithBanner(): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<View>(R.id.cache_notification).visibility == View.VISIBLE }
        return main
    }

    /**
     * Reads the map's progress bar, which these tests expect to go from 0 to 100.
     */
    private fun MapActivity.progress() = findViewById<LinearProgressIndicator>(R.id.progress_bar).progress

    @Test
    fun theBannerOpensTheMapWhichPansInFourStepsThenSavesPanComplete() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = mainWithBanner()
        main.click(R.id.cache_notification_txt)
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        locationFix(-1.2921, 36.8219, 1700.0)
        // Each step gets 1.5 s of idle time, so four steps read 25, 50, 75 and 100. After that the
        // animation shows and panning is saved, and 2 s later the map finishes.
        val steps = (1..4).map { idleFor(1500); map.progress() }
        assertEquals(listOf(25, 50, 75, 100), steps)
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.animation_view).visibility)
        assertTrue(Session(map).getPanMap())
        idleFor(2000)
        assertTrue(map.isFinishing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the start-up snackbar plus 3 s, then checks that the banner stays hidden once
        // panning is saved.
        waitFor { snacks(again).isNotEmpty() }
        idleFor(3000)
        assertEquals(View.GONE, again.findViewById<View>(R.id.cache_notification).visibility)
    }

    @Test
    fun withoutLocationTheMapAsksAndWaitsAndClosingTheBannerSavesPanToo() {
        val main = mainWithBanner()
        assertFalse(Session(main).getPanMap())
        main.click(R.id.action_close)
        assertEquals(View.GONE, main.findViewById<View>(R.id.cache_notification).visibility)
        assertTrue(Session(main).getPanMap())

        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        // Without a grant the map asks for fine location. A fix that arrives first leaves progress
        // at 0. Only after the grant is reported does a new fix start the first 25% step.
        val request = shadowOf(map).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        locationFix(-1.2921, 36.8219, 1700.0)
        idleFor(1500)
        assertEquals(0, map.progress())
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        locationFix(-1.2921, 36.8219, 1700.0)
        idleFor(1500)
        assertEquals(25, map.progress())

    }
}
