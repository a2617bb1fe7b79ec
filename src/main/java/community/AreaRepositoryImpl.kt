/*
 * Provides a community's tracking area from the tracking-parameters API, keeping one copy per
 * community in AreaStorage. API failures never reach the caller: hasExtent turns them into false,
 * and getArea falls back to the stored area, or null when none was stored.
 */
package community

import api.TrackingParamsApi
import app.either.Either
import app.logging.LogSink
import app.logging.logError
import area.AreaStorage
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection

/**
 * The extent is fetched once and kept in AreaStorage; it is fetched again when the server's
 * last-modified time is newer than the stored copy.
 */
internal class AreaRepositoryImpl(
    private val trackingParamsApi: TrackingParamsApi,
    private val areaStorage: AreaStorage,
    private val logService: LogSink,
) : AreaRepository {

    /**
     * Asks the server on every call; nothing is cached for this answer.
     */
    override suspend fun hasExtent(communityId: CommunityId): Boolean =
        when (val result = trackingParamsApi.fetchTrackingParameters(communityId)) {
            is Either.Left -> {
                logService.logError(TAG, "hasExtent($communityId) failed: ${result.value.message}")
                false
            }
            is Either.Right -> result.value.hasExtent
        }

    override suspend fun getArea(communityId: CommunityId): FeatureCollection? {
        val stored = areaStorage.load(communityId)
        // The stored pair is read first so that a failed timestamp request can still return the
        // stored area, without logging, or null when nothing is stored.
        val lastModified = when (val result = trackingParamsApi.lastModifiedExtent(communityId)) {
            is Either.Left -> return stored?.second
            is Either.Right -> result.value
        }
        // Equal times count as current; only a strictly later server time leads to a download.
        if (stored != null && !lastModified.isAfter(stored.first)) return stored.second
        return when (val result = trackingParamsApi.fetchExtent(communityId)) {
            is Either.Left -> {
                logService.logError(TAG, "getArea($communityId) failed: ${result.value.message}")
                stored?.second
            }
            is Either.Right -> result.value.also { areaStorage.store(communityId, lastModified, it) }
        }
    }

    companion object {
        private const val TAG = "AreaRepository"
    }
}
