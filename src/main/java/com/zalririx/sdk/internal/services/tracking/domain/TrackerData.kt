/*
 * Holds one tracked journey: the check-in record, travel authorisations, optional beacon scanning
 * and external data, the client options, and the checkout, closing and closed timestamps. Settings
 * are derived from clientOptions, where each getter looks for an option of its own type and
 * otherwise uses a default, so an empty set yields all defaults. The state getter works out a
 * TrackerState from the lifecycle timestamps each time it is read and stores nothing.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import android.util.Log

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.trackerclientoptions.AdvancedAnalyticsDisabledTrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.CheckoutWarningIntervalClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.HeartbeatIntervalClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerCloseStrategy
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerCloseStrategyClientOption

import draterio.DrateRioManager

/**
 * All properties are val, so a changed tracker has to be made with copy(). checkingOutReasons
 * defaults to NO_CHECKOUT_LOCATION, not to an empty set.
 */
data class TrackerData(
    val id: TrackerId,
    val communityId: CommunityId?,
    val checkedInAt: Instant,
    val checkInStationId: String,
    val checkInStationName: String? = null,
    val travelAuthorisationsAndTravellers: List<TravelAuthorisationsAndTravellersRest> = listOf(),
    val beaconScanning: BeaconScanning? = null,
    val externalData: Map<String, String>? = null,
    val clientOptions: Set<TrackerClientOption> = setOf(),
    val checkedOutAt: Instant? = null,
    val closingAt: Instant? = null,
    val closedAt: Instant? = null,
    val checkingOutReasons: Set<JourneyTracking.CheckingOutReason> = setOf(JourneyTracking.CheckingOutReason.NO_CHECKOUT_LOCATION)) : TrackerDataX {

    /**
     * The first matching option wins; with none, DrateRioManager.DEFAULT_INTERVAL applies. The two
     * getters below use the same lookup with their own defaults.
     */
    val checkoutWarningInterval: Duration
        get() = clientOptions.mapNotNull { it as? CheckoutWarningIntervalClientOption }.firstOrNull()?.checkoutWarningInterval
            ?: DrateRioManager.DEFAULT_INTERVAL

    val heartbeatInterval: Duration
        get() = clientOptions.mapNotNull { it as? HeartbeatIntervalClientOption }.firstOrNull()?.heartbeatInterval
            ?: HeartbeatIntervalClientOption.defaultInterval

    val trackerCloseStrategy: TrackerCloseStrategy
        get() = clientOptions.mapNotNull { it as? TrackerCloseStrategyClientOption }.firstOrNull()?.strategy
            ?: TrackerCloseStrategy.default

    /**
     * The option's presence alone turns analytics off, whatever it contains, so an empty
     * clientOptions set gives true.
     */
    fun shouldCollectAdvancedAnalytics(): Boolean =
        clientOptions.mapNotNull { it as? AdvancedAnalyticsDisabledTrackerClientOption }.firstOrNull() == null

    /**
     * Timestamps are checked from the latest lifecycle stage back to the earliest, so a later
     * stage wins even when earlier stamps are missing: closedAt set with checkedOutAt null still
     * gives CLOSED. A stamp counts only when its epoch millis are above zero, so a null stamp
     * (mapped to -1) and an instant at or before the epoch both fall through to the next check.
     * checkedInAt never affects the result.
     */
    override val state: TrackerState
        get() {
            Log.d("TrackerState", "**** TrackerData: closedAt=$closedAt closingAt=$closingAt checkedOutAt=$checkedOutAt checkedInAt=$checkedInAt")
            return when {
                // closedAt is set
                (closedAt?.toEpochMilli() ?: -1) > 0 -> TrackerState.CLOSED
                // closedAt is not set, but closingAt is set
                (closingAt?.toEpochMilli() ?: -1) > 0 -> TrackerState.CLOSING
                // closedAt and closingAt are not set, but checkedOutAt is
                (checkedOutAt?.toEpochMilli() ?: -1) > 0 -> TrackerState.CHECKOUT
                // closedAt, closingAt and checkedOutAt are not set
                else -> TrackerState.TRACKING
            }
        }
}
