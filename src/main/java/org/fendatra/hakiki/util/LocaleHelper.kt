/*
 * Saves the chosen language code through Session, then applies that locale to the given context.
 */
package org.fendatra.hakiki.util

import android.content.Context

/**
 * Saves the chosen language code in the Session and applies it to the given context's resources.
 */
class LocaleHelper {

    fun setLocale(context: Context, languageCode: String) {
        Session(context).setLanguage(languageCode)
        LocaleUtil.applyLocalizedContext(context, languageCode)
    }
}
