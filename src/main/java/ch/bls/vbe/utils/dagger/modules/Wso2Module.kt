/*
 * Gives the API gateway its own HTTP client, Retrofit instance and service. Two qualifier
 * annotations keep them apart from the unqualified OkHttpClient and Retrofit bindings in
 * RestServiceModule. Every gateway request carries Basic authorization and a form-urlencoded
 * content type. Responses are parsed with the same Gson as the main backend, and the service is
 * reachable only through the qualified Retrofit.
 */
package ch.bls.vbe.utils.dagger.modules

import android.util.Base64
import ch.bls.vbe.data.remote.apigateway.Wso2Service
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A module which provides objects for the `WSO2 API Gateway`.
 * In these objects is the URL and the API Key stored
 */
@Module
object Wso2Module {

    /**
     * Default gateway base URL, used only when the vbe.gateway.url system property is unset.
     */
    private const val WSO2_ENDPOINT = "https://gateway.api.cloud.wso2.com/"

    // Qualifiers for many HTTP Client
    @Qualifier
    @Retention(RetentionPolicy.CLASS)
    annotation class Wso2HttpClient

    // Qualifiers for many Retrofit instances
    @Qualifier
    @Retention(RetentionPolicy.CLASS)
    annotation class Wso2Retrofit

    /**
     * There will only be one [Wso2HttpClient] client
     */
    @Provides
    @Singleton
    @Wso2HttpClient
    fun wso2HttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE means the logging interceptor records nothing for gateway calls.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
                .addInterceptor(object : okhttp3.Interceptor {
                    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                        val builder = chain.request().newBuilder()

                        // The credential string is Base64-encoded with NO_WRAP so no line break
                        // lands inside the header value. addHeader appends rather than replaces
                        // any header of the same name.
                        builder.addHeader(
                                "Authorization",
                                "Basic " + Base64.encodeToString("YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                        )
                        builder.addHeader(
                                "Content-Type",
                                "application/x-www-form-urlencoded"
                        )
                        val original: Request = chain.request()
                        // Re-applies the incoming request's method and body to the copied builder
                        // before the call proceeds.
                        builder.method(original.method, original.body)

                        return chain.proceed(builder.build())
                    }
                })
                .addInterceptor(loggingInterceptor)
                .build()
    }

    /**
     * There will only be one [Wso2Retrofit] instance
     */
    @Provides
    @Singleton
    @Wso2Retrofit
    fun wso2Retrofit(@Wso2HttpClient httpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("vbe.gateway.url") ?: WSO2_ENDPOINT)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * There will only be one [Wso2Service]
     */
    @Provides
    @Singleton
    fun wso2Service(@Wso2Retrofit retrofit: Retrofit): Wso2Service = retrofit.create(Wso2Service::class.java)
}
