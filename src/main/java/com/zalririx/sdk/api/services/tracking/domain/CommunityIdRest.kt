package com.zalririx.sdk.api.services.tracking.domain

import androidx.annotation.Keep

/**
 * Data class, so two ids with equal strings are equal and hash alike.
 */
data class CommunityIdRest(@field:Keep val value: String): CommunityId {
    override fun value()= value
}
