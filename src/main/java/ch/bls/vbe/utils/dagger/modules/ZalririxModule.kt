package ch.bls.vbe.utils.dagger.modules

import android.content.Context
import ch.bls.vbe.data.remote.checkin.ZalririxService
import com.google.gson.Gson
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.services.TransitDataProvider
import com.zalririx.sdk.api.zalririxSdkBuilder
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import dagger.Module
import dagger.Provides
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the tracking SDK and the app's own Retrofit [ZalririxService] (sign-up, SMS codes,
 * support requests) on the SDK's backend. Written from its factories
 * (ZalririxModule_*Factory): the SDK from the application context, the base URL and the
 * HTTP client from the SDK.
 */
@Module
object ZalririxModule {

    /** The SDK's app domain: the backend's custom paths are under v1/custom/bls. */
    private const val APP_DOMAIN = "bls"

    private const val APP_NAME = "vbe"

    private const val CLIENT_ID = "YOUR_ZALRIRIX_CLIENT_ID"

    /** The SDK builder's own default API address. */
    private const val DEFAULT_API_URL = "https://api.zalririx.com/"

    // Qualifiers keep these apart from RestServiceModule's unqualified OkHttpClient and Retrofit
    @Qualifier
    @Retention(RetentionPolicy.CLASS)
    annotation class ZalririxHttpClient

    @Qualifier
    @Retention(RetentionPolicy.CLASS)
    annotation class ZalririxUrl

    @Qualifier
    @Retention(RetentionPolicy.CLASS)
    annotation class ZalririxRetrofit

    /**
     * One SDK per process (SdkFactory keeps it); it signs in with OpenID Connect at the STS.
     */
    @Provides
    @Singleton
    fun zalririxSdk(appContext: Context): ZalririxSdk = zalririxSdkBuilder(appContext) {
        appDomain(AppDomain.of(APP_DOMAIN))
        appName(AppName.of(APP_NAME))
        authorizationStyle(OpenIdConnectAuthorizationStyle(ClientId(CLIENT_ID)))
    }.build()

    @Provides
    @Singleton
    fun transitDataProvider(zalririxSdk: ZalririxSdk): TransitDataProvider = zalririxSdk.transitDataProvider()

    /**
     * The app's own calls to the tracking backend; the SDK's request builder adds the signed-in
     * user's token, looked up when a request goes out.
     */
    @Provides
    @Singleton
    @ZalririxHttpClient
    fun zalririxHttpClient(zalririxSdk: ZalririxSdk): OkHttpClient =
        OkHttpClient.Builder().addInterceptor { chain -> zalririxSdk.requestBuilder.intercept(chain) }.build()

    /**
     * The address the SDK was built with: the zalririx.api.url setting, else the builder's default.
     */
    @Provides
    @ZalririxUrl
    fun zalririxUrl(zalririxSdk: ZalririxSdk): String = System.getProperty("zalririx.api.url") ?: DEFAULT_API_URL

    @Provides
    @Singleton
    @ZalririxRetrofit
    fun zalririxRetrofit(@ZalririxHttpClient httpClient: OkHttpClient, @ZalririxUrl url: String, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @Provides
    @Singleton
    fun zalririxService(@ZalririxRetrofit retrofit: Retrofit): ZalririxService = retrofit.create(ZalririxService::class.java)
}
