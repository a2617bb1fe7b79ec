/*
 * Fetches the info resource asynchronously with a User-Agent header built from the context and SDK
 * parameters, and hands the result to the caller's HttpCallback.
 */
package adapters.https

import android.content.Context
import api.InfoApi
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.UserAgentFactory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header

internal class InfoHttpAdapter(
    private val context: Context,
    authorizedV1WithoutClock: Retrofit,
    private val zalririxSdkParameters: ZalririxSdkParameters
) : InfoApi {

    private val api = authorizedV1WithoutClock.create(InfoService::class.java)

    override fun getInfo(callback: HttpCallback<InfoRest>) {

        // The User-Agent is rebuilt on every call; enqueue returns at once and the outcome arrives
        // only through the callback.
        api.getInfo(UserAgentFactory.userAgent(context, zalririxSdkParameters).value)
            .enqueue(callback)
    }

    interface InfoService {
        @GET("info")
        fun getInfo(@Header("User-Agent") userAgent: String): Call<InfoRest>
    }
}
