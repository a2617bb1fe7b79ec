/*
 * Decides whether the user meets a list of preconditions chosen by the caller, and reports the
 * first unmet one as a UserState. check chains the requested StateCheck values in order. stateFor
 * turns each value into a Single built from the local profile, the authentication client or the
 * current GTC version. For a non-empty list, errors are wrapped by the ExceptionFactory, work is
 * subscribed on the io scheduler and results arrive on the ui scheduler. An empty list returns a
 * bare error Single directly, without that wrapping or scheduling.
 */
package user.state

import ch.bls.vbe.utils.RxCalsaRaClient
import exception.ExceptionFactory
import app.gtc2.GetCurrentGtcUseCase
import io.reactivex.Single
import javax.inject.Inject
import app.customeraccount.usecase.GetProfileUseCase
import app.rx.schedulers.SchedulerProvider

class UserStateChecker @Inject constructor(
        getLocalProfile: GetProfileUseCase,
        calsaRaClient: RxCalsaRaClient,
        schedulerProvider: SchedulerProvider,
        getCurrentGtc: GetCurrentGtcUseCase,
        exceptionFactory: ExceptionFactory
) {

    private val localProfileRepository = getLocalProfile
    private val calsaRaClient = calsaRaClient
    private val schedulerProvider = schedulerProvider
    private val getCurrentGtc = getCurrentGtc
    private val exceptionFactory = exceptionFactory

    /**
     * check evaluates these in the order the caller lists them, not in declaration order.
     */
    enum class StateCheck {
        LOCAL_PROFILE,
        AUTHENTICATED,
        GTC_AGREEMENT,
        PAYMENT_METHOD
    }

    private fun stateFor(stateCheck: StateCheck): Single<UserState> =
            when (stateCheck) {
                StateCheck.LOCAL_PROFILE -> localProfileState()
                StateCheck.AUTHENTICATED -> authenticatedState()
                StateCheck.GTC_AGREEMENT -> gtcState()
                StateCheck.PAYMENT_METHOD -> paymentState()
            }

    private fun authenticatedState(): Single<UserState> =
            calsaRaClient.isAuthenticated()
                    .flatMap {
                        // flatMap with Single.just works as a plain map here, turning the boolean
                        // into a state.
                        if (it) UserState.ConditionsFullySatisfied.let { Single.just(it) }
                        else Single.just(UserState.NotAuthenticated)
                    }

    /**
     * With no local profile, the current GTC is never fetched and NoLocalProfile is returned.
     */
    private fun gtcState(): Single<UserState> =
            localProfileRepository
                    .getProfile()
                    ?.let { profile ->
                        getCurrentGtc.getCurrentGtc()
                                .flatMap {
                                    // The check passes only on an exact version match, so any
                                    // difference gives LatestGtcNotAccepted.
                                    if (profile.acceptedGtcVersion == it.version)
                                        Single.just(UserState.ConditionsFullySatisfied)
                                    else Single.just(UserState.LatestGtcNotAccepted)
                                }
                    }
                    ?: Single.just(UserState.NoLocalProfile)


    private fun localProfileState(): Single<UserState> =
            localProfileRepository
                    .getProfile()
                    ?.let { Single.just(UserState.ConditionsFullySatisfied) }
                    ?: Single.just(UserState.NoLocalProfile)

    private fun paymentState(): Single<UserState> =
            localProfileRepository
                    .getProfile()
                    ?.let {
                        val defaultPaymentMethod = it.defaultPaymentMethod
                        // The check needs both a default payment method and its payment type; a
                        // method with a null type counts as missing.
                        if (defaultPaymentMethod != null && defaultPaymentMethod.paymentType != null)
                            Single.just(UserState.ConditionsFullySatisfied)
                        else Single.just(UserState.NoPaymentMethod)
                    }
                    ?: Single.just(UserState.NoLocalProfile)


    // Checks run in order; once one is not satisfied, its state is passed through unchanged
    fun check(stateChecks: List<StateCheck>): Single<UserState> =
            if (stateChecks.isEmpty()) Single.error(Throwable("empty"))
            else
                stateChecks.fold(Single.just<UserState>(UserState.ConditionsFullySatisfied)) { single, stateCheck ->
                    single.flatMap {
                        // Take [LOCAL_PROFILE, GTC_AGREEMENT] with no stored profile. The first
                        // step yields NoLocalProfile, so the second step passes it on, and
                        // gtcState is never called because stateFor runs only inside this lambda.
                        when (it) {
                            is UserState.ConditionsFullySatisfied -> stateFor(stateCheck)
                            else -> Single.just(it)
                        }
                    }
                }
                        .onErrorResumeNext { exception -> Single.error(exceptionFactory.create(exception)) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())

}
