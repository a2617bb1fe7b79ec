/*
 * Declares station lookups that report through plain Retrofit Callbacks instead of the
 * HttpCallback types used elsewhere. They cover fetching the lookup configuration, finding
 * stations near a GeoJSON point and searching stations by text.
 */
package api

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.StationLookupConfiguration
import retrofit2.Callback

interface StationApi {

    fun getLookupConfiguration(callback: Callback<StationLookupConfiguration>)

    fun findStationsNearby(
            point: GeoJsonPoint,
            additionalCommunity: AdditionalCommunityFlag,
            callback: Callback<List<Station>>
    )

    fun findStations(
            query: String,
            limit: Int,
            fuzzyMatchLevel: Int,
            additionalCommunity: AdditionalCommunityFlag,
            callback: Callback<List<Station>>
    )
}
