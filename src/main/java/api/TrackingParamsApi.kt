package api

import app.either.Either
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.FeatureCollection
import com.zalririx.sdk.internal.domains.TrackingParameters

/**
 * Every call is scoped to one community and reports failures as Left.
 */
interface TrackingParamsApi {
    suspend fun getServerTime(communityId: CommunityId): Either<ErrorResponseImpl, Instant>

    /**
     * Right(null) means the community has no feature collection.
     */
    suspend fun getFeatureCollection(communityId: CommunityId): Either<ErrorResponseImpl, FeatureCollection?>

    suspend fun getTrackingParameters(communityId: CommunityId): Either<ErrorResponseImpl, TrackingParameters>
}
