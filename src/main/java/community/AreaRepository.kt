package community

import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection

/**
 * A community's tracking area (its extent), as the tracking parameters give it.
 */
interface AreaRepository {
    suspend fun hasExtent(communityId: CommunityId): Boolean
    suspend fun getArea(communityId: CommunityId): FeatureCollection?
}
