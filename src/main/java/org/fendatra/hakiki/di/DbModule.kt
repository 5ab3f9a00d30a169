package org.fendatra.hakiki.di

import io.realm.Realm
import org.koin.dsl.module
import org.fendatra.hakiki.service.RealmService

// Define a module for realm dependencies
val dbModule = module {
    // Koin keeps the first Realm returned here for all later injections.
    single<Realm> { provideRealm() }
}

fun provideRealm(): Realm {
    return RealmService.instance()
}
