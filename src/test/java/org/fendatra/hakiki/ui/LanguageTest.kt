/*
 * Checks language choice. Picking a language from the sync page's popup saves its code in Session,
 * updates the label, asks for a restart and makes later activities load that language's strings.
 * LocaleUtil's "sys_def" option follows the device language where the app has it and otherwise
 * gives English. The @After hook resets the JVM and Android default locales so that one test's
 * pick cannot leak into the others.
 */
package org.fendatra.hakiki.ui

import android.os.LocaleList
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.R
import org.fendatra.hakiki.util.LocaleUtil
import org.fendatra.hakiki.util.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import android.widget.TextView
import android.view.View

class LanguageTest : AppTest() {

    @After
    fun restoreLocale() {
        Locale.setDefault(Locale.US)
        LocaleList.setDefault(LocaleList(Locale.US))
    }

    @Test
    fun aPickedLanguageIsSavedAppliedAndUsedAtTheNextStart() {
        noServer()
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sync
        idle()
        // the page's status check fails with no server; its snackbar leaves before the pick shows one
        waitFor { main.findViewById<TextView>(R.id.stats_server_count).text.endsWith("...") }
        snackbarsGone()
        main.findViewById<View>(R.id.language_selector).performClick()
        val languages = ShadowPopupMenu.getLatestPopupMenu()
        // The popup lists exactly these four languages in this order. Firing the Swahili item
        // stores the code "sw".
        assertEquals(listOf("English", "Portuguese", "Swahili", "Nyanja"), (0 until 4).map { languages.menu.getItem(it).title.toString() })
        shadowOf(languages).onMenuItemClickListener.onMenuItemClick(languages.menu.findItem(R.id.action_language_swahili))

        assertEquals("Swahili", main.findViewById<TextView>(R.id.language_selected).text.toString())
        assertEquals("sw", Session(main).getLanguage())
        assertEquals(listOf("Please restart app to apply changes"), snacks(main))
        // The running activity's own resources already return Swahili strings, yet the snackbar
        // still asks for a restart.
        assertEquals("Wakulima", main.getString(R.string.title_home))

        // A fresh MainActivity starts in the saved language, so both its home title and the sync
        // page's title come out in Swahili.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Wakulima", next.findViewById<TextView>(R.id.title).text.toString())
        next.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sync
        idle()
        assertEquals("Swahili", next.findViewById<TextView>(R.id.language_selected).text.toString())
        assertEquals("Usawazishaji na mipangilio", next.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun thePhoneLanguageOptionFallsBackToEnglish() {
        assertEquals("pt", LocaleUtil.getLocaleFromPrefCode("pt").language)
        // An explicit code such as "pt" is used as is. With the device set to "fr", "sys_def"
        // gives English, and with it set to "sw" it gives Swahili.
        RuntimeEnvironment.setQualifiers("fr")
        assertEquals("en", LocaleUtil.getLocaleFromPrefCode("sys_def").language)
        RuntimeEnvironment.setQualifiers("sw")
        assertEquals("sw", LocaleUtil.getLocaleFromPrefCode("sys_def").language)
    }
}
