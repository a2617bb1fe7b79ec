/*
 * Puts the token from AccessTokenProvider into the Authorization header of each request, and asks
 * the provider to refresh when the server answers 401 or 403. The response is returned unchanged
 * either way.
 */
package app.auth2

import android.util.Log
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import oidc.session.AccessTokenProvider

class OidcTokenInterceptor  @Inject constructor(
    private val tokenLoader: AccessTokenProvider) :
    Interceptor {

    companion object {
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
        // Any failure here, including a null token tripping the !! below, is only logged, and the
        // request then goes out without an Authorization header.
        try {
            val currToken = tokenLoader.getValidToken().value()
            Log.d("OIDCAuthInterceptor", "intercept will set token=" + currToken!!.hashCode())
            requestBuilder.header("Authorization", currToken)
        } catch (e: Throwable) {
            Log.e("OIDCAuthInterceptor", "Error while injecting access token to the request: " + e.message, e)
        }

        val request = requestBuilder.build()
        val response: Response = chain.proceed(request)
        // The refresh only affects later requests; this response is passed back as is and not
        // retried.
        handleAuthFailure(response)
        return response
    }

    private fun handleAuthFailure(response: Response) {
        if (response.isSuccessful) return
        if (response.code == 403 || response.code == 401) {
            Log.w("OIDCAuthInterceptor", "Unauthenticated request (" + response.code + "), will force a refresh")
            tokenLoader.forceRefreshNow()
        }
    }
}
