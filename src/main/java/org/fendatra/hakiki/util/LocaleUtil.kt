/*
 * Turns a stored language preference code into a Locale and applies it, either by building a new
 * Configuration for a derived Context or by updating existing Resources in place. Each public
 * entry point resolves the code through getLocaleFromPrefCode first, and the context-based ones
 * also set the JVM default locale before deciding whether the configuration needs changing.
 */
package org.fendatra.hakiki.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import androidx.core.os.ConfigurationCompat

import java.util.Locale

class LocaleUtil {

    companion object {
        private const val OPTION_PHONE_LANGUAGE = "sys_def"

        private val supportedLocales = listOf("en", "ny", "pt", "sw")

        /**
         * The sys_def code maps to the device's first system language if that is in
         * supportedLocales, else to English; any other code, supported or not, goes to Locale
         * unchanged, so sys_def on a French device gives en.
         */
        fun getLocaleFromPrefCode(prefCode: String): Locale {
            var localeCode = prefCode
            if (localeCode == OPTION_PHONE_LANGUAGE) {
                localeCode = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.language ?: "en"
                if (!supportedLocales.contains(localeCode))
                    localeCode = "en"
            }
            return Locale(localeCode)
        }

        fun getLocalizedConfiguration(prefLocaleCode: String): Configuration {
            return getLocalizedConfiguration(
                getLocaleFromPrefCode(
                    prefLocaleCode
                )
            )
        }

        /**
         * Starts from a fresh Configuration, so only the locale and layout direction are set, and
         * right-to-left languages flip the layout.
         */
        fun getLocalizedConfiguration(locale: Locale): Configuration {
            val configuration = Configuration()
            configuration.setLayoutDirection(locale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                configuration.setLocale(locale)
                val localeList = LocaleList(locale)
                // Also replaces the process-wide default locale list, not just this configuration.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.setLocale(locale)
            }
            return configuration
        }

        fun getLocalizedContext(baseContext: Context, prefLocaleCode: String): Context {
            val newLocale = getLocaleFromPrefCode(prefLocaleCode)
            val configuration = baseContext.resources.configuration
            val oldLocale = getLocaleFromConfiguration(configuration)

            Locale.setDefault(newLocale)
            // The default locale is set regardless; only a differing locale string, compared
            // ignoring case, leads to a new context, otherwise baseContext itself is returned.
            if (!oldLocale.toString().equals(newLocale.toString(), ignoreCase = true)) {
                val localizedConfiguration = getLocalizedConfiguration(newLocale)
                return baseContext.createConfigurationContext(localizedConfiguration)
            }
            return baseContext
        }

        /**
         * Makes the same check as getLocalizedContext, but overwrites baseContext's own resources
         * instead of returning a new context.
         */
        fun applyLocalizedContext(baseContext: Context, prefLocaleCode: String) {
            val newLocale = getLocaleFromPrefCode(prefLocaleCode)
            val configuration = baseContext.resources.configuration
            val oldLocale = getLocaleFromConfiguration(configuration)

            Locale.setDefault(newLocale)
            if (!oldLocale.toString().equals(newLocale.toString(), ignoreCase = true)) {
                val localizedConfiguration = getLocalizedConfiguration(newLocale)
                baseContext.resources.updateConfiguration(localizedConfiguration, baseContext.resources.displayMetrics)
            }
        }

        private fun getLocaleFromConfiguration(configuration: Configuration): Locale {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                configuration.locales.get(0)
            } else {
                @Suppress("DEPRECATION")
                configuration.locale
            }
        }

        @Suppress("DEPRECATION")
        fun getLocalizedResources(resources: Resources, prefLocaleCode: String): Resources {
            val newLocale = getLocaleFromPrefCode(prefLocaleCode)
            val configuration = resources.configuration
            // Mutates and returns the very Resources and Configuration objects passed in, without
            // the comparison the other methods make.
            configuration.locale = newLocale
            configuration.setLayoutDirection(newLocale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return resources
        }
    }

}
