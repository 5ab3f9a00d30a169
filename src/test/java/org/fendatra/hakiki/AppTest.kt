/*
 * Base class for Robolectric tests that run against the app's Koin graph. Tests get objects from
 * Koin through koin(), and can swap the OkHttpClient so requests go to a local server, or to none
 * at all. Helpers drive the main looper: idle, idleFor and waitFor run posted and delayed tasks,
 * and they feed in GPS fixes and read back snackbar texts. After each test, stopApp drains any
 * snackbar that is showing and then stops Koin, so each test starts with a fresh graph.
 */
package org.fendatra.hakiki

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import io.realm.RealmList
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.fendatra.hakiki.di.provideOkHttpClient
import org.fendatra.hakiki.model.UserData
import org.fendatra.hakiki.repo.UserRepository
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric starts it (Hakiki's Koin, the Realm replacement), with the one setting
 * that sends every request to this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Resolves from the global Koin context, so it works only while Koin is running, before
     * stopApp has stopped it.
     */
    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @After
    open fun stopApp() {
        // stopKoin runs in finally, so Koin is stopped even if draining the snackbars throws, and
        // the next test can start its own graph.
        try {
            snackbarsGone()
        } finally {
            stopKoin()
        }
    }

    /** Replaces Koin's OkHttpClient by the app's own plus an interceptor that keeps path and query. */
    protected fun pointApiAt(base: HttpUrl) = loadKoinModules(module {
        // Declaring this single again overrides the OkHttpClient definition already loaded, so
        // later lookups get the rewritten client.
        single<OkHttpClient> {
            provideOkHttpClient(get()).newBuilder().addInterceptor { chain ->
                val url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }.build()
        }
    })

    /** Sends every request to a closed port on this machine, so each call fails at once. */
    protected fun noServer() = pointApiAt(HttpUrl.get("http://127.0.0.1:1/"))

    /**
     * Stores one UserData through the Koin UserRepository, so code that reads the stored user
     * finds one.
     */
    protected fun storeUser() = koin<UserRepository>().dbCreate(
        UserData("token", "refresh", 0, "jti", "7", "kenya", "eca", RealmList<String>().apply { add("Maize") })
    )

    /**
     * Runs only the tasks due now on the main looper; tasks posted with a delay wait for idleFor.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with its clock moved on, so delayed tasks run too. */
    protected fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its delayed tasks included, until the condition holds. */
    protected fun waitFor(condition: () -> Boolean) {
        // The 15-second limit is measured in real time, not looper time, so background threads
        // such as network calls get real time to finish.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // When the time runs out, check throws an IllegalStateException with the message
            // "timed out", and the test fails.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the looper clock on 100 ms and then sleeps 5 ms, so delayed tasks
            // and other threads both advance.
            idleFor(100)
            Thread.sleep(5)
        }
    }

    /**
     * Runs the clock past a long snackbar's time (2750 ms) and its exit, so the one showing leaves.
     * Material's SnackbarManager outlives each test and holds a snackbar that waits behind the
     * current one only weakly, so a garbage collection could drop it: the next one is to show at once.
     */
    protected fun snackbarsGone() = idleFor(4_000)

    /** A position fix from the device's GPS, as Robolectric's LocationManager reports it. */
    protected fun locationFix(latitude: Double, longitude: Double, altitude: Double) {
        // The location manager comes from the Robolectric application, so the fix reaches every
        // listener registered with it.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; this.altitude = altitude
        })
        // Listeners are called on the main looper, so idling delivers the fix before this method
        // returns.
        idle()
    }

    /** The texts of the snackbars an activity shows, oldest first. */
    protected fun snacks(activity: Activity): List<String> {
        // Idling first lets snackbars whose show was posted but not yet run appear before the tree
        // is walked.
        idle()
        // The walk goes level by level: each step takes the children of the previous level's
        // ViewGroups, and the sequence ends when a level has none. The TextViews with the
        // snackbar_text id are then read in that order.
        return generateSequence(listOf(activity.window.decorView)) { views ->
            views.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }.ifEmpty { null }
        }.flatten().filter { it.id == R.id.snackbar_text }.map { (it as TextView).text.toString() }.toList()
    }
}
