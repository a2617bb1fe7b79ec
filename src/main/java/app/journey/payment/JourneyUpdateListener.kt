package app.journey.payment

import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider

/**
 * Waits only for the final status of a watched journey; changes before it are not needed.
 */
interface JourneyUpdateListener : HistoricalDataProvider.WatchJourneyV3Listener {
    override fun onJourneyDataChanged(journey: JourneyV3) {}
}
