/*
 * Application entry point that runs once per process start. It forces the light theme, then
 * initialises Realm through RealmService, and only after that starts Koin with the five dependency
 * modules in diModules. Those modules are then available for injection everywhere else in the app.
 */
package org.fendatra.hakiki.app

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.fendatra.hakiki.di.apiModule
import org.fendatra.hakiki.di.dbModule
import org.fendatra.hakiki.di.networkModule
import org.fendatra.hakiki.di.repositoryModule
import org.fendatra.hakiki.di.viewModelModule
import org.fendatra.hakiki.service.RealmService

class Hakiki : Application() {
    private val diModules: List<Module> = listOf(
        networkModule,
        apiModule,
        repositoryModule,
        viewModelModule,
        dbModule
    )

    override fun onCreate() {
        super.onCreate()
        // Setting MODE_NIGHT_NO before any activity is created makes every activity start in day
        // mode, whatever the system setting is.
        forceLightTheme()
        initRealm()
        // Koin starts only after RealmService.init has returned, and the whole diModules list is
        // loaded in this single call.
        startKoin {
            // Level.DEBUG makes Koin log verbosely to the Android log.
            androidLogger(Level.DEBUG)
            androidContext(this@Hakiki)
            modules(diModules)
        }
    }

    private fun initRealm() {
        RealmService.init(this)
    }

    private fun forceLightTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
