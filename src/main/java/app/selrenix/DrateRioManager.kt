/*
 * Bridges the SDK's drate-rio service to RxJava streams and keeps the push token sent to the
 * backend in step with the Firebase token. On construction it reads the service's current state
 * and registers a listener whose transitions update currentState and feed two PublishSubjects,
 * exposed as buffered Flowables. Push token updates need an authenticated user from the SMS
 * authenticator. A successful update records the token through the save use case, and
 * updateFcmTokenIfNeeded compares against that stored value to skip redundant sends.
 */
package app.selrenix

import app.auth.error.AuthError
import app.auth.sms.SmsAuthenticator2
import app.checkin.usecase.GetStoredTokenUseCase
import app.checkin.usecase.SaveTokenUseCase
import app.notifications.NotificationHelper
import callback.CompletableCallback
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.draterio.DrateRioServiceListener
import com.zalririx.sdk.api.services.draterio.DrateRioTransition
import com.zalririx.sdk.api.services.draterio.from
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger2

@Singleton
class DrateRioManager @Inject constructor(
    zalririxSdk: ZalririxSdk,
    zalririxAuthenticationManager: SmsAuthenticator2,
    checkInNotificationManager: NotificationHelper,
    getLastSentDrateRioToken: GetStoredTokenUseCase,
    setLastSentDrateRioToken: SaveTokenUseCase,
    firebaseMessaging: FirebaseMessaging
) {
    private val zalririxSdk = zalririxSdk
    private val authManager = zalririxAuthenticationManager
    private val notificationManager = checkInNotificationManager
    private val lastSentTokenReader = getLastSentDrateRioToken
    private val lastSentTokenWriter = setLastSentDrateRioToken
    private val firebaseMessaging = firebaseMessaging
    private val drateRioService = zalririxSdk.drateRioService()
    /**
     * PublishSubjects replay nothing, so subscribers only receive events that arrive after they
     * subscribe.
     */
    private val drateRioStateSubject = PublishSubject.create<DrateRioStateHolder>()
    private val drateRioTransitionSubject = PublishSubject.create<DrateRioTransitionHolder>()
    /**
     * Seeded from the service at construction and replaced on every transition by the listener.
     */
    private var currentState = DrateRioStateHolder.of(drateRioService.getDrateRioState())

    init {
        registerDrateRioListener()
    }

    fun clearCheckInNotifications() {
        notificationManager.cancelStopPlannedNotification()
    }

    fun getCurrentState(): DrateRioStateHolder {
        return currentState
    }

    fun handleDrateRioNotification(notification: RemoteMessage) {
        val drateRioNotificationPayload = DrateRioNotificationPayload.from(notification.data)
        drateRioNotificationPayload?.let {
            drateRioService.handleNotification(it)
        }
        // Logs whether the payload could be parsed; unparseable messages are dropped without
        // reaching the service.
        Logger2.error("Notification was be-out: %s", drateRioNotificationPayload != null)
    }

    fun observeDrateRioStates(): Flowable<DrateRioStateHolder> {
        // startWith uses currentState as read at call time, so each new subscriber first gets the
        // latest known state, then live updates.
        return drateRioStateSubject.toFlowable(BackpressureStrategy.BUFFER).startWith(currentState)
    }

    fun observeDrateRioTransitions(): Flowable<DrateRioTransitionHolder> {
        return drateRioTransitionSubject.toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends unconditionally, unlike updateFcmTokenIfNeeded, which skips tokens already sent.
     */
    fun updatePushToken(token: String): Completable {
        return createTokenUpdate(token)
    }

    fun showCheckInNotification() {
        notificationManager.showStopPerformedNotification()
    }

    fun hideCheckInNotification() {
        notificationManager.showStopPlannedNotification()
    }

    fun updateFcmTokenIfNeeded(): Completable {
        return fetchFcmToken().flatMapCompletable { token ->
            return@flatMapCompletable when (token) {
                // A token equal to the stored last-sent token completes at once. A null stored
                // token never matches, so the first fetch always triggers an update.
                getLastSentToken() -> Completable.complete()
                else -> createTokenUpdate(token)
            }
        }
    }

    private fun createTokenUpdate(token: String): Completable {
        // The user is checked when the Completable is built and checked again at subscription in
        // updateTokenWithUser, since it may be gone by then.
        return when (getUser()) {
            null -> Completable.error(AuthError.NotAuthenticatedError)
            else -> Completable.create { emitter -> updateTokenWithUser(token, emitter) }
        }
    }

    private fun updateTokenWithUser(token: String, emitter: CompletableEmitter) {
        val user = getUser() ?: return emitter.onError(AuthError.NotAuthenticatedError)
        user.updatePushNotificationToken(PushToken(token), TokenUpdateCallback(emitter, this, token))
    }

    private fun getLastSentToken(): String? {
        return lastSentTokenReader.token
    }

    private fun getUser(): User? {
        return authManager.user
    }

    private fun fetchFcmToken(): Single<String> {
        // Single.create defers the Firebase request until subscription, and each subscription
        // fetches anew.
        return Single.create(this::fetchFcmTokenAsync)
    }

    private fun fetchFcmTokenAsync(emitter: SingleEmitter<String>) {
        firebaseMessaging.getToken().addOnCompleteListener { task -> onFcmTokenTask(emitter, task) }
    }

    private fun onFcmTokenTask(emitter: SingleEmitter<String>, task: Task<String>) {
        if (!task.isSuccessful) {
            if (!emitter.isDisposed) {
                // A missing exception is replaced by a generic Throwable, so subscribers always
                // receive an error object.
                emitter.onError(task.exception ?: Throwable("Fetching FCM registration token failed"))
            }
            return
        }
        emitter.onSuccess(task.result)
    }

    private fun registerDrateRioListener() {
        zalririxSdk.drateRioService().registerDrateRioServiceListener(object : DrateRioServiceListener {
            override fun handleTransition(it: DrateRioTransition) {
                drateRioTransitionSubject.onNext(DrateRioTransitionHolder.of(it))
                // The transition is emitted first, and currentState is updated before the state
                // emission, so getCurrentState already returns the new state when state observers
                // run.
                currentState = DrateRioStateHolder.of(it.targetState)
                drateRioStateSubject.onNext(currentState)
                Logger2.error("Current state: $currentState")
            }
        })
    }

    /**
     * Completes the update's emitter on success after persisting the token as last sent, which
     * lets later updateFcmTokenIfNeeded calls skip it.
     */
    class TokenUpdateCallback(
        private val completionEmitter: CompletableEmitter,
        private val drateRioManager: DrateRioManager,
        private val token: String
    ) : CompletableCallback<Unit>(completionEmitter) {
        override fun onResult(t: Unit) {
            Logger2.log("Be-out token successfully updated")
            // Stored before completing, so anything chained after the Completable sees the new
            // last-sent token.
            drateRioManager.lastSentTokenWriter.saveToken(token)
            completionEmitter.onComplete()
        }
    }
}
