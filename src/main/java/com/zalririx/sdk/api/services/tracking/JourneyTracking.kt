package com.zalririx.sdk.api.services.tracking

import android.app.Notification
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import java.util.EnumSet

/**
 * The app's entry to journey tracking: check in and out, the state listener, warnings and the
 * notification of the foreground tracking service.
 */
interface JourneyTracking {
    fun checkIn(params: CheckInParams)
    fun checkOut(checkout: Boolean)
    fun getWarnings(): List<Warning>
    fun hasActiveTracker(): Boolean
    fun notifyState()
    fun setCheckoutWarningListener(listener: CheckoutWarningListener?)
    fun setServiceNotification(notification: Notification)
    fun setStateListener(listener: Listener?)
    fun updateServiceNotification(notification: Notification)

    interface Listener {
        fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<TrackingIdleReason>)
        fun onWarningsChanged(warnings: List<Warning>)
    }

    /** Why no check-in is possible now. */
    enum class NotReadyReason {
        AIRPLANE_MODE_ENABLED,
        CONNECTIVITY,
        EXPIRED_CLIENT,
        LOADING_STATIONS,
        LOCATION_SERVICES_WRONG_ACCURACY,
        LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION,
        LOCATION_SERVICE_NOT_AVAILABLE,
        MISSING_USER_DATA,
        NO_NEARBY_STATION,
        SERVER_FAILURE,
        STATION_LOOKUP_DISABLED,
        TRACKING_ELSEWHERE,
        UNABLE_TO_DISPLAY_TICKET,
        USER_INSOLVENT,
    }

    /** Why a running tracker records nothing for now. */
    enum class TrackingIdleReason {
        LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION,
        LOCATION_SERVICES_WRONG_ACCURACY,
        LOCATION_SERVICE_NOT_AVAILABLE,
    }

    /** Why a check-out is not finished yet. */
    enum class CheckingOutReason {
        NO_CHECKOUT_LOCATION,
    }

    enum class Warning {
        LocationOutdated,
        OldClient,
        PowerSavingEnabled,
    }
}
