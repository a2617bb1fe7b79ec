/*
 * Adds User-Agent and X-App-Domain headers, built from the current SDK parameters, to each
 * request. The parameters can be replaced or set to null at any time through setSdkParameters.
 */
package app.auth2

import android.content.Context
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.UserAgentFactory
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor(private val context: Context, sdkParameters : ZalririxSdkParameters) :
    Interceptor {
    private var sdkParameters: ZalririxSdkParameters? = sdkParameters

    fun interceptWithHeaders(chain: Interceptor.Chain, requestBuilder: Request.Builder): Response {
        // Both headers are appended with addHeader, so any values already on the request stay
        // alongside them.
        sdkParameters?.let {
            val userAgent = UserAgentFactory.userAgent(context, it)
            val appDomain = it.appDomain

            requestBuilder.addHeader("User-Agent", userAgent.value)
            requestBuilder.addHeader("X-App-Domain", appDomain.value)
            return chain.proceed(requestBuilder.build())
        }
        // With no parameters, the original request goes out untouched and the builder is
        // discarded.
        return chain.proceed(chain.request())
    }

    fun setSdkParameters(sdkParameters: ZalririxSdkParameters?) {
        this.sdkParameters = sdkParameters
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        return interceptWithHeaders(chain, requestBuilder)
    }
}
