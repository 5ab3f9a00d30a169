/*
 * Registers three repositories as Koin singletons; each get() resolves a constructor argument by
 * type from loaded modules.
 */
package org.fendatra.hakiki.di

import org.koin.dsl.module
import org.fendatra.hakiki.repo.AuthRepository
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.repo.UserRepository

val repositoryModule = module {
    single { FarmerRepository(get(), get(), get()) }
    single { AuthRepository(get()) }
    single { UserRepository(get()) }
}
