/*
 * Builds the network stack as Koin singletons, an AuthInterceptor, an OkHttpClient and a Retrofit
 * instance that uses that client, so every service made from this Retrofit shares one client and
 * base URL.
 */
package org.fendatra.hakiki.di

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import org.fendatra.hakiki.util.AuthInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

// Define a module for network dependencies
val networkModule = module {
    single<AuthInterceptor> { AuthInterceptor() }
    single<OkHttpClient> { provideOkHttpClient(get<AuthInterceptor>()) }
    single<Retrofit> { provideRetrofit(get<OkHttpClient>()) }
}

fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // serializeNulls makes Gson write null fields as explicit JSON nulls instead of leaving them
    // out of request bodies.
    val gson = GsonBuilder()
        .serializeNulls()
        .create()

    // RxJava calls are subscribed on the io scheduler by default, so callers need not choose a
    // subscribeOn scheduler.
    val retrofit = Retrofit.Builder()
        .baseUrl("https://api.example/api/v1/")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    return retrofit
}

fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient {
    // Logging interceptor is built but not attached to the client
    val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    val client = OkHttpClient().newBuilder()
        .build()

    return client
}
