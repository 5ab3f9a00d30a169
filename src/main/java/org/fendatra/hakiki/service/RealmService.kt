/*
 * Wraps Realm setup: init must run once before any call to instance(), and each instance() call
 * returns the default Realm.
 */
package org.fendatra.hakiki.service

import android.content.Context
import io.realm.Realm

/**
 * Readies Realm once at the application's start; instance() gives the default Realm.
 */
object RealmService {

    fun init(context: Context) {
        Realm.init(context)
    }

    fun instance(): Realm {
        return Realm.getDefaultInstance()
    }
}
