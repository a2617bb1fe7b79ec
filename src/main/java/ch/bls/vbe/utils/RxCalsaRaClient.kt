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
 * CalsaRa Mobile). The client calls run on io (the screens subscribe from the main thread, and the
 * login and account pages wait there for the browser's result); a CalsaRa error code other than 0
 * ends the stream with [CalsaRaException].
 */
class RxCalsaRaClient(private val calsaRaRepository: CalsaRaRepository) {

    private fun <T : ErrorResponse3> call(block: suspend (EltaTecClient) -> T): Single<T> = Single.fromCallable {
        val response = runBlocking { block(EltaTecClient.getInstance()) }
        if (response.errorCode != 0) {
            throw CalsaRaException(response.developerErrorMessage ?: response.userErrorMessage, response.errorCode)
        }
        response
    }.subscribeOn(Schedulers.io())

    /** Signs in through the CalsaRa login page. */
    fun login(): Single<TokenResponse> = call { it.requestLogin(ScopeSet()) }

    fun logout(): Completable = call { it.requestLogout() }.ignoreElement()

    /** True with a usable (or refreshable) access token, false without one. */
    fun isAuthenticated(): Single<Boolean> = Single.fromCallable {
        runBlocking { EltaTecClient.getInstance().requestToken() }.let { it.errorCode == 0 && !it.accessToken.isNullOrEmpty() }
    }

    /** The current access token, refreshed when it has expired. */
    fun getToken(): Single<String> = call { it.requestToken() }.map { it.accessToken!! }

    fun linkCard(): Completable = call { it.openCalsaRa(MainMenuItem.LINK_CARD_MANAGEMENT) }.ignoreElement()

    fun editAccount(): Completable = call { it.openCalsaRa(MainMenuItem.ACCOUNT_MANAGEMENT) }.ignoreElement()

    fun showCalsaRaInfo(): Completable = call { it.openCalsaRa(MainMenuItem.INFO_CALSARA) }.ignoreElement()

    fun isDeviceActivated(): Boolean = CalsaRaMobileManager.instance.isFullyActivated()

    /** Activates CalsaRa Mobile on this device once the user has accepted its terms. */
    fun activateDevice(): Completable = getToken().flatMapCompletable { accessToken ->
        Completable.fromAction {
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
        }
    }
}
