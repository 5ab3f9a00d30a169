/*
 * Wraps a private SharedPreferences file holding the chosen app language and a pan completion
 * flag, with one Editor created at construction and reused for every write.
 */
package org.fendatra.hakiki.util

import android.content.Context
import android.content.SharedPreferences

class Session(context: Context) {

    private var PRIVATE_MODE: Int = Context.MODE_PRIVATE

    internal var _context: Context

    var pref: SharedPreferences

    internal var editor: SharedPreferences.Editor

    private val PREF_NAME = "LoopLogin"

    private val TAG = "Session"

    private val APP_LOCALE = "AppLocale"
    private val PAN_MAP = "PanMap"

    init {
        this._context = context
        this.pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        this.editor = pref.edit()
    }

    companion object

    fun setLanguage(language: String) {
        editor.putString(APP_LOCALE, language)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    fun getLanguage(): String {
        // Returns en when no language has been saved.
        return pref.getString(APP_LOCALE, "en").toString()
    }

    fun setPanComplete(completed: Boolean){
        editor.putBoolean(PAN_MAP,completed)
        editor.commit()
    }

    fun getPanMap(): Boolean{
        // Stays false until setPanComplete stores a value.
        return pref.getBoolean(PAN_MAP,false)
    }



}
