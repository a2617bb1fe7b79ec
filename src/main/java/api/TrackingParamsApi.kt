/*
 * Declares suspending fetches of per-community tracking data: when the extent was last modified,
 * the extent itself as a FeatureCollection, and the tracking parameters. Each returns either an
 * error or the value.
 */
package api

import app.either.Either
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.FeatureCollection
import com.zalririx.sdk.internal.domains.TrackingParameters

interface TrackingParamsApi {
    suspend fun lastModifiedExtent(communityId: CommunityId): Either<ErrorResponseImpl, Instant>

    suspend fun fetchExtent(communityId: CommunityId): Either<ErrorResponseImpl, FeatureCollection>

    suspend fun fetchTrackingParameters(communityId: CommunityId): Either<ErrorResponseImpl, TrackingParameters>
}
