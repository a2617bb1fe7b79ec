/*
 * Adds a configurable set of extra headers to every outgoing OkHttp request. The set starts as a
 * copy of the configuration's headers and can be swapped whole through setHeaders, while intercept
 * reads it under the same lock.
 */
package app.auth2

import app.auth3.AuthConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(private val httpRequestConfiguration : AuthConfig) : Interceptor {
    private var headers: Map<String, String>

    init {
        headers = synchronized(this) {
            httpRequestConfiguration.headers.toMap()
        }
    }

    fun setHeaders(newHeaders: Map<String, String>) {
        headers = synchronized(this) {
            newHeaders.toMap()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        synchronized(this) {
            for (item in headers.entries) {
                // addHeader appends, so a name already on the request ends up with two values
                // instead of being replaced.
                requestBuilder.addHeader(item.key, item.value)
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
