/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the injected DrateRioManager.
 * An incoming message has its priority logged, then goes to handleDrateRioNotification unchanged.
 * A new token is sent through updatePushToken. That subscription is kept in a CompositeDisposable,
 * which onDestroy disposes.
 */
package ch.bls.vbe.features.zalririx.push

import app.auth.error.AuthError
import app.selrenix.DrateRioManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger2

@AndroidEntryPoint
class FirebaseMessagingServiceImpl : Hilt_FirebaseMessagingServiceImpl() {

    @Inject
    lateinit var drateRioManager: DrateRioManager

    /**
     * Holds the token-update subscriptions from onNewToken so that they can be disposed together
     * when the service is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {

        // Disposing before super.onDestroy cuts off pending updatePushToken results, so their
        // logging callbacks do not run after the service has ended.
        this.disposables.dispose()

        super.onDestroy()
    }


    /**
     * Maps the priority only for the debug log; any value other than high or normal is reported as
     * "unknown".
     */
    private fun priorityLabel(remoteMessage: RemoteMessage) =
        when (remoteMessage.priority) {
            RemoteMessage.PRIORITY_HIGH -> "high"
            RemoteMessage.PRIORITY_NORMAL -> "normal"
            else -> "unknown"
        }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Logger2.debug("Push notification received with priority ${priorityLabel(remoteMessage)}")

        drateRioManager.handleDrateRioNotification(remoteMessage)

    }

    override fun onNewToken(token: String) {

        Logger2.debug("New FCM token received: %s", token)

        this.disposables +=
                drateRioManager.updatePushToken(token).subscribeBy(
                        onError = { throwable ->
                            if (throwable is AuthError.NotAuthenticatedError) {
                                Logger2.info("Not authenticated by zalririx. Be-out token could not be set")
                            } else {
                                Logger2.error("Set be-out token failed")
                            }
                        },
                        onComplete = {
                            Logger2.info("Be-out token successfully set")
                        }
                )

    }

}
