/*
 * Tracks a location searched in one context: when it was last searched and how many searches.
 */
package ch.bls.vbe.domain.model

import java.io.Serializable

data class StationHistory(
    val context: StationHistoryContext,
    val location: LocationElement,
    val lastSearchTimestamp: Long,
    val searchCounter: Long
) : Serializable
