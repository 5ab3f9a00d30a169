/*
 * Passes every request to the next stage of the chain unchanged, adding nothing to it.
 */
package org.fendatra.hakiki.util

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes each request on unchanged; the farmer calls carry their own Authorization header.
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
