/*
 * Registers Koin singletons for the two API interfaces, both created from the one Retrofit
 * instance that another module must supply.
 */
package org.fendatra.hakiki.di

import org.koin.dsl.module
import org.fendatra.hakiki.api.AuthApi
import org.fendatra.hakiki.api.FarmerApi
import retrofit2.Retrofit

// Define a module for api dependencies
val apiModule = module {
    single<AuthApi> { provideAuthApi(get<Retrofit>()) }
    single<FarmerApi> { provideFarmerApi(get<Retrofit>()) }
}

/**
 * Retrofit generates the implementation from the interface's annotations.
 */
private fun provideAuthApi(retrofit: Retrofit): AuthApi {
    return retrofit.create(AuthApi::class.java)
}

private fun provideFarmerApi(retrofit: Retrofit): FarmerApi {
    return retrofit.create(FarmerApi::class.java)
}
