package ch.bls.vbe.utils

import app.prefs.CalsaRaRepository
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.ErrorResponse3
import calsara.login.MainMenuItem
import calsara.login.ScopeSet
import calsara.login.TokenResponse
import ch.sbb.spc.EltaTecClient
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/**
 * The app's RxJava face of the CalsaRa clients (EltaTecClient for the login, CalsaRaMobileManager for
 * CalsaRa Mobile). The EltaTecClient calls block, so they run on io whatever thread subscribes (the
 * login page needs the main thread free);
 * a CalsaRa error code other than 0 ends the stream with [CalsaRaException]. An error that comes after
 * the subscriber has gone (an HTTP call cancelled while its token is fetched) is dropped.
 */
class RxCalsaRaClient(private val calsaRaRepository: CalsaRaRepository) {

    private fun <T : Any> single(block: () -> T): Single<T> = Single.create { emitter ->
        val result = try { block() } catch (t: Throwable) { emitter.tryOnError(t); return@create }
        emitter.onSuccess(result)
    }

    private fun <T : ErrorResponse3> call(block: suspend (EltaTecClient) -> T): Single<T> = single {
        val response = runBlocking { block(EltaTecClient.getInstance()) }
        if (response.errorCode != 0) {
            throw CalsaRaException(response.developerErrorMessage ?: response.userErrorMessage, response.errorCode)
        }
        response
    }.subscribeOn(Schedulers.io())

    /** Signs in through the CalsaRa login page. */
    fun login(): Single<TokenResponse> = call { it.requestLogin(ScopeSet()) }

    /** Opens the CalsaRa registration page; the new user signs in afterwards. */
    fun register(): Completable = call { it.requestRegistration() }.ignoreElement()

    fun logout(): Completable = call { it.requestLogout() }.ignoreElement()

    /** True with a usable (or refreshable) access token, false without one. */
    fun isAuthenticated(): Single<Boolean> = single {
        runBlocking { EltaTecClient.getInstance().requestToken() }.let { it.errorCode == 0 && !it.accessToken.isNullOrEmpty() }
    }.subscribeOn(Schedulers.io())

    /** The current access token, refreshed when it has expired. */
    fun getToken(): Single<String> = call { it.requestToken() }.map { it.accessToken!! }

    fun linkCard(): Completable = call { it.openCalsaRa(MainMenuItem.LINK_CARD_MANAGEMENT) }.ignoreElement()

    fun editAccount(): Completable = call { it.openCalsaRa(MainMenuItem.ACCOUNT_MANAGEMENT) }.ignoreElement()

    fun showCalsaRaInfo(): Completable = call { it.openCalsaRa(MainMenuItem.INFO_CALSARA) }.ignoreElement()

    fun isDeviceActivated(): Boolean = CalsaRaMobileManager.instance.isFullyActivated()

    /** Activates CalsaRa Mobile on this device once the user has accepted its terms. */
    fun activateDevice(): Completable = getToken().flatMapCompletable { accessToken ->
        single<Unit> {
            val manager = CalsaRaMobileManager.instance
            val settings = CalsaRaMobileTaskManager.getSettings()
            val result = runBlocking {
                if (!manager.showAgbIfNeeded(EltaTecClient.getInstance().environment.mobileAgbUrl)) {
                    null
                } else {
                    manager.activate(settings, accessToken)
                }
            }
            when {
                result == null -> throw CalsaRaException("CalsaRa Mobile terms not accepted", 20002)
                result.errorCode != 0 -> throw CalsaRaException(result.developerErrorMessage ?: result.userErrorMessage, result.errorCode)
            }
        }.ignoreElement()
    }
}
