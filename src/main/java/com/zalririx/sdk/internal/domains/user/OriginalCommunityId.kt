package com.zalririx.sdk.internal.domains.user

import json.JsonKey

/**
 * Holds one community id under the JSON key originalCommunity.
 */
internal data class OriginalCommunityId(
    @JsonKey("originalCommunity") val originalCommunity: String
)
