package calsara.mobile

import activation.ActivationError
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.ErrorResponse2
import calsara.login.MobileAccountStatus
import ch.bls.vbe.utils.CalsaRaException
import ch.bls.vbe.utils.RxCalsaRaClient
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Works out which CalsaRa Mobile screen the user needs: login without a CalsaRa session, the card
 * once this device is activated, else what the account status check says. Runs blocking on the
 * subscribing thread, like [RxCalsaRaClient].
 */
class CalsaRaMobileStateHandler @Inject constructor(
    private val rxCalsaRaClient: RxCalsaRaClient
) {

    sealed class CalsaRaMobileState {
        object Login : CalsaRaMobileState()
        object LoginRetry : CalsaRaMobileState()
        object LinkCard : CalsaRaMobileState()
        object ActivateDevice : CalsaRaMobileState()
        object TooManyActivation : CalsaRaMobileState()
        object Ready : CalsaRaMobileState()
        data class Error(val error: ActivationError) : CalsaRaMobileState()
    }

    fun getState(): Single<CalsaRaMobileState> {
        return rxCalsaRaClient.isAuthenticated().flatMap { authenticated ->
            when {
                !authenticated -> Single.just(CalsaRaMobileState.Login)
                rxCalsaRaClient.isDeviceActivated() -> Single.just(CalsaRaMobileState.Ready)
                else -> rxCalsaRaClient.getToken()
                    .map { accessToken -> accountState(accessToken) }
                    // 30002: the token has expired and could not be refreshed, so the user signs in again
                    .onErrorResumeNext { error: Throwable ->
                        if (error is CalsaRaException && error.errorCode == 30002) {
                            Single.just(CalsaRaMobileState.LoginRetry)
                        } else {
                            Single.error(error)
                        }
                    }
            }
        }
    }

    private fun accountState(accessToken: String): CalsaRaMobileState {
        val response: ErrorResponse2? = runBlocking {
            CalsaRaMobileManager.instance.checkCalsaRaMobileAccountStatus(
                CalsaRaMobileTaskManager.getSettings(),
                accessToken,
                null
            )
        }
        return when (response?.accountStatus) {
            MobileAccountStatus.ACTIVATION_POSSIBLE -> CalsaRaMobileState.ActivateDevice
            MobileAccountStatus.NO_SWISSPASSCARD -> CalsaRaMobileState.LinkCard
            MobileAccountStatus.TOO_MANY_ACTIVATION -> CalsaRaMobileState.TooManyActivation
            MobileAccountStatus.ACCOUNT_BLOCKED -> CalsaRaMobileState.Error(ActivationError.ACTIVATION_FAILED)
            null -> CalsaRaMobileState.Error(ActivationError.UNSPECIFIED)
        }
    }
}
