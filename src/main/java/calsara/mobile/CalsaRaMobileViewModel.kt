/*
 * Runs a state check on the IO scheduler and handles the result on the UI scheduler. Each
 * CalsaRaMobileState maps to a NavigationEvent, posted on a stream that the fragments observe.
 * Ready goes through the deep-link path: a SubscriptionRenewal link is matched against locally
 * stored subscriptions by renewal id and marked handled. That path yields either a renewal
 * navigation or a not-found event followed by main. State-check subscriptions sit in their own
 * container, so checks can be stopped on pause and started again on resume. onCleared disposes
 * both containers.
 */
package calsara.mobile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.utils.SingleLiveEvent
import ch.bls.vbe.utils.CalsaRaException
import ch.bls.vbe.utils.deeplink.DeepLink
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import activation.ActivationError

/**
 * Turns the CalsaRa mobile state into navigation events, one per check. A pending renewal deep
 * link is acted on only when the state is Ready.
 */
abstract class CalsaRaMobileViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val getLocalSubscriptions: GetSubscriptions,
    private val calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * This container is public and only onCleared disposes it, so stopping state checks does not
     * touch anything added here.
     */
    val disposables = CompositeDisposable()
    /**
     * Holds only state-check subscriptions. clear() in stopStateChecks leaves it usable for the
     * next checkState call, whereas dispose() in onCleared does not.
     */
    private val stateDisposables = CompositeDisposable()

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Single-event holders are used for one-off events. loading is plain LiveData, so its current
     * value is delivered to each new observer.
     */
    val events = SingleLiveEvent<ViewEvent>()
    val navigation = SingleLiveEvent<NavigationEvent>()

    sealed class ViewEvent {
        object SubscriptionNotFoundEvent: ViewEvent()
    }


    sealed class NavigationEvent {
        object ShowMainEvent : NavigationEvent()
        object ShowLoginEvent : NavigationEvent()
        object ShowLinkCardEvent : NavigationEvent()
        object ShowActivateDeviceEvent : NavigationEvent()
        object ShowTooManyActivationEvent : NavigationEvent()
        /**
         * Carries the ActivationError. The fragment either routes its code to the error screen or
         * shows a message.
         */
        data class Error(val error: ActivationError) : NavigationEvent()
        data class SubscriptionRenewal(val subscription: AbstractSubscription) : NavigationEvent()
    }


    private fun handleSubscriptionRenewalDeepLink() {
        if (deepLinkManager.currentDeepLink !is DeepLink.SubscriptionRenewal) {
            postNavigation { NavigationEvent.ShowMainEvent }
            return
        }
        val deepLinkId =
            (deepLinkManager.currentDeepLink as DeepLink.SubscriptionRenewal).renewalId
        // Matching on renewal?.renewalId means subscriptions without a renewal never match. If ids
        // repeat, the first match wins.
        val subscription = getLocalSubscriptions.getSubscriptions()
            .firstOrNull { subscription -> subscription.renewal?.renewalId == deepLinkId }
        // The link is marked handled before the outcome is known, so a missing subscription is not
        // looked up again on the next check.
        deepLinkManager.deepLinkHandled()

        if (subscription != null) {
            postNavigation { NavigationEvent.SubscriptionRenewal(subscription) }
        } else {
            // The not-found message goes out on events and the user is still sent to main, so the
            // flow does not stop on the current screen.
            postErrorEvent { ViewEvent.SubscriptionNotFoundEvent }
            postNavigation { NavigationEvent.ShowMainEvent }
            Logger.log("No subscription found with id $deepLinkId")
        }
    }

    /**
     * Nothing here sets loading back to false; the base fragment calls clearLoading when the
     * target is already shown.
     */
    fun checkState(showLoading: Boolean) {
        // Each call adds another subscription, so overlapping calls can each post an event.
        stateDisposables += calsaRaMobileStateHandler.getState()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe { if (showLoading) loading.postValue(true) }
            .subscribeBy(
                onError = {
                    postNavigation { NavigationEvent.Error(ActivationError.UNSPECIFIED) }
                },
                onSuccess = {
                    when (it) {
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.Login -> postNavigation {
                            NavigationEvent.ShowLoginEvent
                        }
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.LinkCard -> postNavigation {
                            NavigationEvent.ShowLinkCardEvent
                        }
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.ActivateDevice -> postNavigation {
                            NavigationEvent.ShowActivateDeviceEvent
                        }
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.LoginRetry -> postNavigation {
                            // LoginRetry leads to the same login screen as Login.
                            NavigationEvent.ShowLoginEvent
                        }
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.TooManyActivation -> postNavigation {
                            NavigationEvent.ShowTooManyActivationEvent
                        }
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.Ready -> handleSubscriptionRenewalDeepLink()
                        is CalsaRaMobileStateHandler.CalsaRaMobileState.Error -> {
                            postNavigation { NavigationEvent.Error(it.error) }
                        }
                    }
                    // A pending renewal deep link is only consumed by the Ready state; otherwise drop it
                    if (deepLinkManager.currentDeepLink is DeepLink.SubscriptionRenewal && it !is CalsaRaMobileStateHandler.CalsaRaMobileState.Ready) {
                        deepLinkManager.deepLinkHandled()
                    }
                },
            )
    }

    fun isMobileNotActivatedError(error: Throwable): Boolean {
        // Returns true only for a CalsaRaException whose errorCode is 20002; any other throwable
        // gives false.
        return error is CalsaRaException && error.errorCode == 20002
    }

    fun postErrorEvent(event: () -> ViewEvent) {
        // The builder lambda runs at once on the calling thread, and only its result is posted.
        events.postValue(event())
    }

    fun postNavigation(event: () -> NavigationEvent) {
        navigation.postValue(event())
    }

    fun clearLoading() {
        // postValue can be called from any thread. If several values are posted before the main
        // thread runs, only the newest is delivered.
        loading.postValue(false)
    }

    fun stopStateChecks() {
        // clear() disposes the running checks but keeps the container usable, so checkState still
        // works after resume.
        stateDisposables.clear()
    }

    override fun onCleared() {
        // After dispose(), both containers are unusable, and anything added later is disposed at
        // once.
        stateDisposables.dispose()
        disposables.dispose()
        super.onCleared()
    }
}
