package app.user

import com.zalririx.sdk.api.services.tracking.domain.CommunityId

/**
 * Told the additional communities of the user each time the user details bring them.
 */
interface AdditionalCommunitiesListener {
    fun onAdditionalCommunities(communityIds: List<CommunityId>)
}
