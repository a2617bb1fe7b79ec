package app.repository

import android.content.Context
import android.util.Base64
import calsara.login.accessTokenFor
import app.apitoken.api.RemoteApiTokenDataSourceImpl
import app.rx.schedulers.SchedulerProvider
import app.session.TokenLoader
import apitoken.LocalApiTokenDataSourceImpl
import ch.bls.vbe.data.remote.apigateway.Wso2Service
import ch.bls.vbe.data.util.gson.LocalDateAdapter
import ch.bls.vbe.data.util.gson.LocalDateTimeAdapter
import ch.bls.vbe.data.util.gson.LocalTimeAdapter
import ch.bls.vbe.data.util.gson.OfferAdapterFactory
import ch.bls.vbe.data.util.gson.ReservationAdapterFactory
import ch.bls.vbe.data.util.gson.SubscriptionAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import exception.ExceptionFactory
import exception.ExceptionWithCode
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn

/**
 * Starts the backend replacement and builds the app's Retrofit services the way RestServiceModule
 * and Wso2Module do (those Dagger modules belong to the app shell, which is not built yet): same
 * Gson, same headers, base URLs from the vbe.backend.url / vbe.gateway.url settings. The backend
 * checks user tokens at its own login stand-in, where a user is signed in from the start.
 */
class BackendFixture(context: Context) : AutoCloseable {

    val login: LoginStandIn = LoginStandIn.start(0)
    val stub: BackendStub = BackendStub.start(0, login.baseUrl())

    init {
        System.setProperty("vbe.backend.url", stub.baseUrl())
        System.setProperty("vbe.gateway.url", stub.gatewayUrl())
    }

    /** RestServiceModule.provideGson */
    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapterFactory(SubscriptionAdapterFactory())
        .registerTypeAdapterFactory(OfferAdapterFactory())
        .registerTypeAdapterFactory(ReservationAdapterFactory())
        .create()

    /** Wso2Module.wso2HttpClient / wso2Retrofit / wso2Service */
    private val wso2Service: Wso2Service = Retrofit.Builder()
        .baseUrl(System.getProperty("vbe.gateway.url") ?: "https://gateway.api.cloud.wso2.com/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            builder.addHeader("Authorization", "Basic " + Base64.encodeToString(
                "YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET".toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
            chain.proceed(builder.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Wso2Service::class.java)

    /** RepositoryModule.provideApiTokenRepository */
    val tokenRepository = AccessTokenRepository(RemoteApiTokenDataSourceImpl(wso2Service), LocalApiTokenDataSourceImpl(context))

    /** The CalsaRa access token that network.TokenInterceptor adds; null = nobody signed in. */
    var userToken: String? = login.accessTokenFor("user-1", "Anna", "Muster", "anna@example.org")

    /** RestServiceModule.provideOkHttpClient / provideRetrofit */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("vbe.backend.url") ?: "https://connect.api.example/rest/")
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = userToken
                chain.proceed(if (token.isNullOrBlank()) chain.request() else chain.request().newBuilder().header("token", token).build())
            }
            .addInterceptor { chain ->
                val token = TokenLoader(tokenRepository).fetchToken("3ea43c2e-8de3-34ea-94a8-16676b0d72a2")
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .header("LanguageCode", "de")
                    .header("ChannelID", "200")
                    .header("AppVersion", "4.44.2")
                    .header("Accept", "application/json")
                    .build())
            }
            .build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    inline fun <reified T> service(): T = retrofit.create(T::class.java)

    val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    /** Keeps the HTTP status as the code (the app's CrashlyticsErrorMapper is not built yet). */
    val errors = object : ExceptionFactory {
        override fun create(throwable: Throwable): ExceptionWithCode = object : ExceptionWithCode() {
            override val code: Int = (throwable as? HttpException)?.code() ?: -1
            override val cause: Throwable = throwable
        }
    }

    /** What the start screen does: fetch the app token and keep it. */
    fun signIn() {
        tokenRepository.saveToken(tokenRepository.observeToken().blockingGet())
    }

    override fun close() {
        stub.stop()
        login.stop()
        // Left set, the settings would point a later test class (Stubs.start keeps given ones) at the stopped backend
        listOf("vbe.backend.url", "vbe.gateway.url").forEach(System::clearProperty)
    }
}
