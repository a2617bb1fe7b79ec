package com.zalririx.sdk.api.services.draterio

import android.util.Log
import app.auth.DefaultDispatcherProvider
import app.auth.DispatcherProvider
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioAbortReason
import com.zalririx.sdk.api.services.draterio.DrateRioInOutStatus
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.draterio.DrateRioServiceListener
import com.zalririx.sdk.api.services.draterio.DrateRioState
import com.zalririx.sdk.api.services.draterio.DrateRioTransition
import com.zalririx.sdk.internal.domains.trackerclientoptions.DrateRioPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePort
import common.addDuration
import common.compareInstants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracker.TrackerSettings

interface DrateRioService {
    fun onStateChanged(state: TrackerState2)
    fun getDrateRioState(): DrateRioState
    fun handleNotification(payload: DrateRioNotificationPayload)
    fun registerDrateRioServiceListener(listener: DrateRioServiceListener)
    fun unregisterDrateRioServiceListener(listener: DrateRioServiceListener)
}
