package history

import com.zalririx.sdk.api.domains.journey.v3.JourneyPTLeg
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider

/**
 * Applies the query options of getJourneyV3s to one page of journeys: unless empty journeys are
 * asked for, journeys without a public transport leg (none could be detected) are left out.
 */
class JourneyQueryOptionsApplier {

    fun applyTo(
        journeys: List<JourneyV3>,
        options: HistoricalDataProvider.JourneyQueryOptions
    ): List<JourneyV3> =
        if (options.includeEmptyJourneys) journeys
        else journeys.filter { journey -> journey.legs.any { it is JourneyPTLeg } }
}
