/*
 * Builds the shared networking stack for the main backend. One OkHttpClient adds auth and app
 * headers to every request. One Gson holds Joda-Time adapters and three adapter factories, and one
 * Retrofit combines the two. Each remote service interface is created from that single Retrofit,
 * so all of them share its base URL, headers, read timeout and JSON rules. The module also
 * supplies the RxJava scheduler set, a payment factory and a network connection checker. The
 * client depends on CalsaraModule's TokenInterceptor and an injected TokenLoader.
 */
package ch.bls.vbe.utils.dagger.modules

import android.content.Context
import app.payment2.DatatransPaymentFactory
import app.rx.schedulers.SchedulerProvider
import app.session.TokenLoader
import ch.bls.vbe.R
import ch.bls.vbe.data.remote.contact.ContactService
import ch.bls.vbe.data.remote.customeraccount.CustomerAccountService
import ch.bls.vbe.data.remote.gtc.GtcService
import ch.bls.vbe.data.remote.infomessage.InfoMessageService
import ch.bls.vbe.data.remote.shop.ShopService
import ch.bls.vbe.data.remote.subscription.SubscriptionService
import ch.bls.vbe.data.remote.trip.TripService
import ch.bls.vbe.data.remote.versioncheck.VersionCheckService
import ch.bls.vbe.data.remote.voucher.VoucherService
import ch.bls.vbe.data.station.remote.RemoteStationService
import ch.bls.vbe.data.util.gson.LocalDateAdapter
import ch.bls.vbe.data.util.gson.LocalDateTimeAdapter
import ch.bls.vbe.data.util.gson.LocalTimeAdapter
import ch.bls.vbe.data.util.gson.OfferAdapterFactory
import ch.bls.vbe.data.util.gson.ReservationAdapterFactory
import ch.bls.vbe.data.util.gson.SubscriptionAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import network.NetworkConnectionChecker
import network.TokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
object RestServiceModule {

    @Provides
    @Singleton
    fun provideBaseSchedulerProvider(): SchedulerProvider {
        // Each method returns RxJava's shared scheduler instead of creating one. These are io for
        // blocking work, computation for CPU-bound work and the Android main thread for UI
        // updates.
        return object : SchedulerProvider {
            override fun io(): Scheduler {
                return Schedulers.io()
            }

            override fun computation(): Scheduler {
                return Schedulers.computation()
            }

            override fun ui(): Scheduler {
                return AndroidSchedulers.mainThread()
            }
        }
    }

    /**
     * Every service created here is a Retrofit proxy over the same singleton Retrofit, so each
     * inherits the client's headers and timeout.
     */
    @Provides
    @Singleton
    fun provideContactService(retrofit: Retrofit): ContactService = retrofit.create(ContactService::class.java)



    @Provides
    @Singleton
    fun provideCustomerAccountService(retrofit: Retrofit): CustomerAccountService = retrofit.create(CustomerAccountService::class.java)

    @Provides
    @Singleton
    fun provideDataTrans() = DatatransPaymentFactory()

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapterFactory(SubscriptionAdapterFactory())
        .registerTypeAdapterFactory(OfferAdapterFactory())
        .registerTypeAdapterFactory(ReservationAdapterFactory())
        .create()

    @Provides
    @Singleton
    fun provideGtcService(retrofit: Retrofit): GtcService = retrofit.create(GtcService::class.java)



    @Provides
    @Singleton
    fun provideInfoMessageService(retrofit: Retrofit): InfoMessageService = retrofit.create(InfoMessageService::class.java)

    @Provides
    @Singleton
    fun provideOkHttpClient(appContext: Context, calsaRaAuthenticationInterceptor: TokenInterceptor, getLocalApiToken: TokenLoader): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // With level NONE this interceptor logs nothing. Raising the level is what turns request
        // logging on.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        //Add interceptor for adding ChannelId header and auth token
        return OkHttpClient.Builder()
            .readTimeout(12000, TimeUnit.MILLISECONDS)
            .addInterceptor(calsaRaAuthenticationInterceptor)
            .addInterceptor(object : Interceptor {
                // Application interceptors run in the order they were added, so this one sees the
                // request after TokenInterceptor has passed it on. header() replaces any existing
                // value with the same name instead of appending.
                override fun intercept(chain: Interceptor.Chain): Response {

                    val original: Request = chain.request()
                    // The token is fetched synchronously on the OkHttp call thread for every
                    // request, with a fixed key. The language code comes from a string resource,
                    // so it follows the device's resource configuration.
                    val token = getLocalApiToken.fetchToken("3ea43c2e-8de3-34ea-94a8-16676b0d72a2")
                    val languageCodeHeader = appContext.getString(R.string.global_server_languagecode)
                    val requestBuilder: Request.Builder = original.newBuilder()
                        .header("Authorization", "Bearer $token")
                        .header("LanguageCode", languageCodeHeader)
                        .header("ChannelID", "200")
                        .header("AppVersion", "4.44.2")
                        .header("Accept", "application/json")
                        .method(original.method, original.body)

                    val request: Request = requestBuilder.build()

                    return chain.proceed(request)
                }

            })
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Singleton
    fun provideOnlineManager(appContext: Context): NetworkConnectionChecker {
        return NetworkConnectionChecker(appContext)
    }

    /**
     * The vbe.backend.url system property overrides the built-in base URL when set. Both RxJava 1
     * and RxJava 2 call adapters are registered, so service methods may return either library's
     * types. Retrofit uses the first factory that accepts a given return type.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("vbe.backend.url") ?: "https://connect.api.example/rest/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()



    @Provides
    @Singleton
    fun provideShopService(retrofit: Retrofit): ShopService = retrofit.create(ShopService::class.java)

    @Provides
    @Singleton
    fun provideStationService(retrofit: Retrofit): RemoteStationService = retrofit.create(RemoteStationService::class.java)

    @Provides
    @Singleton
    fun provideSubscriptionService(retrofit: Retrofit): SubscriptionService =
            retrofit.create(SubscriptionService::class.java)

    @Provides
    @Singleton
    fun provideTripService(retrofit: Retrofit): TripService =
            retrofit.create(TripService::class.java)

    @Provides
    @Singleton
    fun provideVersionCheckService(retrofit: Retrofit): VersionCheckService {
        return retrofit.create(VersionCheckService::class.java)
    }

    @Provides
    @Singleton
    fun provideVoucherService(retrofit: Retrofit): VoucherService = retrofit.create(VoucherService::class.java)
}
