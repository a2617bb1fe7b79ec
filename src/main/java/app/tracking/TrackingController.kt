package app.tracking

import android.app.Notification
import logging.Logger
import app.notifications.NotificationHelper
import app.service.ClassTypeStore
import app.tracking.state.TrackingStateListener
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisation
import com.zalririx.sdk.api.services.tracking.domain.Traveller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.EnumSet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Controller for managing journey tracking using the Zalririx SDK.
 * Handles check-in, check-out, state observation, notifications, and current traveller lookup.
 */
@Singleton
class TrackingController @Inject constructor(
    private val zalririxSdk: ZalririxSdk,
    private val checkInNotificationManager: NotificationHelper,
    private val settingsRepository: ClassTypeStore
) {
    /**
     * Checks in at the station's first community, using a ticket built from the given class level
     * plus the stored second-class flag.
     */
    fun checkIn2(
        station: Station,
        classLevel: ClassLevel
    ) {
        // first() throws NoSuchElementException when the station has no communities.
        val community = station.communities().first()
        val isSecondClass = settingsRepository.isSecondClass()
        val checkInParams = CheckInParams(community, station, TicketSettings.create(classLevel), isSecondClass)
        zalririxSdk.journeyTracking().checkIn(checkInParams)
    }

    /**
     * Checks out from the current journey.
     *
     * @param endBriefly Flag passed on to the SDK's check-out
     */
    fun checkOut2(endBriefly: Boolean) {
        zalririxSdk.journeyTracking().checkOut(endBriefly)
    }

    /**
     * Closes all trackers that are in a "not ready" state.
     * Logs the result for each closed tracker.
     */
    fun closeNotReadyTrackers() {
        // Only CloseTracker resolutions are acted on; all other not-ready resolutions are skipped.
        for (resolution in zalririxSdk.notReadyResolutions()) {
            if (resolution is NotReadyResolution.CloseTracker) {
                // The callback's result is only logged; a failed close is not retried or reported
                // further.
                resolution.invoke { closed: Boolean ->
                    Logger.print("Tracker closed: $closed")
                }
            }
        }
    }

    /**
     * Builds a notification to be used for tracking updates.
     *
     * @param title The title of the notification
     * @param text The body text of the notification
     * @return Built [Notification] object
     */
    fun buildNotification(title: String, text: String): Notification {
        return checkInNotificationManager.buildTrackingNotification(title, text)
    }

    /**
     * Retrieves the current user from the active tracker, if available.
     *
     * @return [Traveller.User] or null if not available
     */
    fun getCurrentUser(): Traveller.User? {
        // Returns null unless the state is Tracking, so TrackingIdle yields null even though it
        // holds a tracker. Only the first traveller of the first authorisation is read, and it is
        // null when that traveller is not a User.
        val tracker = getCurrentTracker()
        return tracker?.getTravelAuthorisationsAndTravellers()
            ?.firstOrNull()
            ?.travellers
            ?.firstOrNull() as? Traveller.User
    }

    /**
     * Returns the currently active tracker from the current state.
     *
     * @return [Tracker] or null if tracking is not active
     */
    fun getCurrentTracker(): Tracker? =
        (currentState as? TrackingState.Tracking)?.tracker

    /**
     * Retrieves the travel authorisation from the current tracker.
     *
     * @return [TravelAuthorisation] or null if not available
     */
    fun getTravelAuthorisation(): TravelAuthorisation? {
        // Like getCurrentUser, this is null outside Tracking and reads only the first
        // authorisation.
        val tracker = getCurrentTracker()
        return tracker?.getTravelAuthorisationsAndTravellers()
            ?.firstOrNull()
            ?.travelAuthorisation
    }

    /**
     * Observes tracking state changes, starting with the current state.
     *
     * @return Flowable emitting the latest [TrackingState]
     */
    fun observeTrackingStates(): Flowable<TrackingState> {
        // currentState is read when this method is called, not on each subscription. BUFFER keeps
        // every undelivered state with no bound.
        return trackingStateSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .startWith(currentState)
    }

    /**
     * Updates the notification shown for the current journey.
     *
     * @param contentTitle The title of the notification
     * @param contentText The body text of the notification
     */
    fun updateNotification(contentTitle: String, contentText: String) {
        val notification = checkInNotificationManager.buildTrackingNotification(contentTitle, contentText)
        zalririxSdk.journeyTracking().updateServiceNotification(notification)
    }

    /**
     * Registers the SDK listener for tracking state changes.
     * Emits state to [trackingStateSubject] and handles notification visibility based on state.
     */
    private fun registerTrackingListener() {
        zalririxSdk.journeyTracking().setStateListener(
            object : TrackingStateListener {
                override fun onTrackingState(state: TrackingState) {
                    // The state is stored before emitting, so subscribers that call
                    // getCurrentTracker see the new state.
                    currentState = state
                    trackingStateSubject.onNext(state)
                    // Any state other than TrackingIdle removes the idle notification.
                    if (state !is TrackingState.TrackingIdle) {
                        checkInNotificationManager.cancelIdleNotification()
                    }
                }

                override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
                    Logger.log("Tracking state changed to 'TrackingIdle'")
                    // The idle notification is shown before dispatching; the TrackingIdle state
                    // then skips the cancel, so it stays visible.
                    checkInNotificationManager.showIdleNotification()
                    // Routing through onTrackingState keeps currentState and the stream in step
                    // for idle states too.
                    onTrackingState(TrackingState.TrackingIdle(tracker, reasons))
                }

                override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    // OldClient is recorded as a non-fatal Crashlytics exception on every warnings
                    // change that still contains it, so it can repeat.
                    val isOldClient = warnings.contains(JourneyTracking.Warning.OldClient)
                    Logger.log("Power saving mode %s", (if (warnings.contains(JourneyTracking.Warning.PowerSavingEnabled)) "on" else "off"))
                    if (isOldClient) {
                        crashlytics.recordException(Throwable("Zalririx warning: OldClient"))
                    }
                }
            }
        )
    }

    /**
     * These properties must stay above init. Kotlin initialises in declaration order, so a
     * listener call during registration needs the subject and state already set.
     */
    private val trackingStateSubject = io.reactivex.subjects.PublishSubject.create<TrackingState>()
    /**
     * SyncState is what the first subscribers get before any SDK callback arrives.
     */
    private var currentState: TrackingState = TrackingState.SyncState

    /**
     * Initializes the tracking controller and registers the tracking listener.
     */
    init {
        registerTrackingListener()
    }
}
