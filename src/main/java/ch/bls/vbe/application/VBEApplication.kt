/*
 * Sets up the process-wide application: Hilt fills the injected controllers, and onCreate then
 * subscribes to tracking-state and DrateRio transition streams, starts EmojiCompat loading,
 * registers activity lifecycle callbacks, installs the Play services security provider and records
 * the locale. The tracking streams drive the ongoing tracking notification and the check-in
 * notifications. The lifecycle callbacks maintain a list of live activities, which getActivity
 * reads to serve as ActivityProvider. The application also acts as ViewModelStoreOwner with an
 * app-wide store, as LifecycleOwner through the process lifecycle, and as the factory for the
 * tracking service's default notification.
 */
package ch.bls.vbe.application

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.os.Bundle
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.selrenix.DrateRioTransitionHolder
import app.selrenix.DrateRioManager
import app.selrenix.DrateRioReason
import callbacks.ActivityLifecycleAdapter
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import app.checkin.usecase.StartCheckInUseCase
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.notification.ServiceNotificationFactory
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import javax.inject.Inject
import app.repository.ActivityProvider
import app.tracking.TrackingController
import app.tracking.TrackingState
import app.journey.util.formatInstant
import timber.log.Timber

/**
 * Main application class.
 * Keeps the created activities and observes tracking and be-out state.
 */
@HiltAndroidApp
class VBEApplication @Inject constructor() : Hilt_VBEApplication(), ActivityProvider, ViewModelStoreOwner, LifecycleOwner,
        ServiceNotificationFactory {

    /**
     * Hilt fills these injected fields during super.onCreate(), so they must not be read before
     * onCreate starts.
     */
    @Inject
    internal lateinit var zalririxJourneyTrackingManager: TrackingController

    @Inject
    internal lateinit var zalririxDrateRioManager: DrateRioManager

    /**
     * Enabled on every CheckIn transition.
     */
    @Inject
    internal lateinit var setDrateRioPerformed: StartCheckInUseCase

    @Inject
    internal lateinit var settingsManager: SettingsStore

    // Created activities; the last one is the current activity
    private val startedActivities = mutableListOf<Activity>()

    /**
     * One store for the whole process, so view models kept here live as long as the application
     * does.
     */
    override val viewModelStore = ViewModelStore()
    /**
     * Delegates to ProcessLifecycleOwner, so observers see the whole app move between foreground
     * and background rather than a single activity.
     */
    override val lifecycle: Lifecycle get() = ProcessLifecycleOwner.get().lifecycle
    /**
     * The list is ordered by creation, not by resume, so the result is the most recently created
     * activity that has not yet been destroyed. For example, after A and B are created and B is
     * destroyed, A is returned. Null when no activity is alive.
     */
    override fun getActivity(): Activity? =
        if (startedActivities.isEmpty()) null else startedActivities[startedActivities.size - 1]

    /**
     * Used as the service notification factory. It builds a notification with the default title
     * and text; updateTrackingNotification later replaces them with check-in details.
     */
    override fun createServiceNotification(): Notification {
        val title = getString(R.string.notification_tracking_default_title)
        val text = getString(R.string.notification_tracking_default_text)
        return zalririxJourneyTrackingManager.buildNotification(title, text)
    }

    /**
     * Only this RuntimeException gets special handling: it is recorded to Crashlytics and the
     * process exits. Every other RuntimeException is rethrown. If any step throws, currentLocale
     * stays unset.
     */
    override fun onCreate() {
        try {
            super.onCreate()

            prepareStartup()
            observeTrackingState()
            initEmojiCompat()
            registerActivityCallbacks()
            installSecurityProvider()

            // Initialize current locale
            currentLocale = resources.configuration.locale
        } catch (e: RuntimeException) {
            if (e.message?.contains("startForegroundService() not allowed") == true) {
                FirebaseCrashlytics.getInstance().recordException(e)
                System.exit(0)
                // Reached only if System.exit returns, which it does not do normally.
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
            throw e
        }
    }

    private fun prepareStartup() {
    }

    /**
     * Downloads the emoji font through the Google Play services font provider, checked against the
     * certificate array resource. setReplaceAll(true) makes EmojiCompat replace every emoji it
     * finds, not only those the system cannot render. Loading is asynchronous; EmojiInitCallback
     * reports the outcome.
     */
    private fun initEmojiCompat() {
        val fontRequest = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
        )
        val config = FontRequestEmojiCompatConfig(this, fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(EmojiInitCallback())
        EmojiCompat.init(config)
    }

    /**
     * Both subscriptions stay open for the life of the process.
     */
    private fun observeTrackingState() {
        // Listen for tracking state changes
        zalririxJourneyTrackingManager.observeTrackingStates().subscribeBy(
                onError = { Timber.e(it, "Error observing tracking state") },
                onNext = { state ->
                    when (state) {
                        is TrackingState.Tracking -> updateTrackingNotification(state.tracker)
                        is TrackingState.TrackingIdle -> updateTrackingNotification(state.tracker)
                        else -> {}
                    }
                })

        // Listen for DrateRio transitions
        zalririxDrateRioManager.observeDrateRioTransitions().subscribeBy(
                onError = { Timber.e(it, "Error observing be-out transitions") },
                onNext = { event ->
                    if (event is DrateRioTransitionHolder.CheckIn) {
                        zalririxDrateRioManager.showCheckInNotification()
                        setDrateRioPerformed.enable()
                    }
                    if (event.reason is DrateRioReason.Active) {
                        // The reason check runs for every event, CheckIn included. An Active
                        // reason hides the check-in notification; any other reason clears the
                        // check-in notifications.
                        zalririxDrateRioManager.hideCheckInNotification()
                    } else {
                        zalririxDrateRioManager.clearCheckInNotifications()
                    }
                })
    }

    private fun registerActivityCallbacks() {
        // Track created activities to provide the current activity
        registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            // Added on creation rather than on start, so getActivity can return an activity that
            // is stopped but not destroyed.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Timber.d("Activity created: %s", activity)
                startedActivities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                Timber.d("Activity destroyed: %s", activity)
                startedActivities.remove(activity)
            }
        })
    }

    private fun installSecurityProvider() {
        try {
            // Updates the security provider through Play services. Any failure, for example Play
            // services being unavailable, is only logged and recorded, and startup continues.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun updateTrackingNotification(tracker: Tracker) {
        // A start time of 07:05 gives "07:05" as the format argument of the title. Without a start
        // time, "00:00" is shown. A missing station name gives an empty body.
        val checkInTime = tracker.getTrackerStartTime()?.formatInstant("HH:mm") ?: "00:00"

        val title = getString(R.string.notification_tracking_content_title, checkInTime)
        val body = tracker.getCheckInStationName() ?: ""
        zalririxJourneyTrackingManager.updateNotification(title, body)
    }

    private class EmojiInitCallback : EmojiCompat.InitCallback() {
        override fun onInitialized() {
            EmojiCompatHelper.isInitialized = true
            Timber.d("EmojiCompat initialized")
        }

        /**
         * Leaves EmojiCompatHelper.isInitialized unchanged.
         */
        override fun onFailed(throwable: Throwable?) {
            Timber.d("EmojiCompat initialization failed")
        }
    }

    companion object {
        /**
         * Readable anywhere but set only in onCreate. It is null until that assignment runs.
         */
        var currentLocale: Locale? = null
            private set
    }
}
