/*
 * Opaque community identifier; create wraps the given string in a CommunityIdRest.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface CommunityId {
    fun value(): String
    companion object {
        fun create(value: String): CommunityId = CommunityIdRest(value)
    }
}
