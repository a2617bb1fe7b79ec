/*
 * Adds an access token from the RxCalsaRa client as a "token" header on each outgoing OkHttp
 * request, and blocks the calling thread while the token is fetched. When no token can be
 * obtained, the request goes out unchanged.
 */
package network

import ch.bls.vbe.utils.RxCalsaRaClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import logging.Logger2

class TokenInterceptor(private val calsaRaClient: RxCalsaRaClient) : Interceptor {

    /**
     * Asks for the token a second time if the first result is null or blank; any exception from
     * either call is logged and yields null.
     */
    private fun fetchAccessToken(): String? = try {
        val token: String? = calsaRaClient.getToken().blockingGet() as String?
        if (!token.isNullOrBlank()) token else {
            calsaRaClient.getToken().blockingGet() as String?
        }
    } catch (throwable: Throwable) {
        Logger2.error("Getting CalsaRa access token failed")
        null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val token: String? = fetchAccessToken()

        return if (token.isNullOrBlank()) {
            chain.proceed(request)
        } else {
            val newRequest: Request = request.newBuilder().apply {
                header(
                    name = "token",
                    value = token
                )
            }.build()
            chain.proceed(newRequest)
        }

    }
}
