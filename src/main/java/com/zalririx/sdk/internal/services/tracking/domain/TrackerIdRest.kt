/*
 * Wraps a tracker id string and rejects an empty value at construction with
 * IllegalArgumentException, though a blank string such as " " still passes.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TrackerId

data class TrackerIdRest(
    val value: String) : TrackerId {

    init {
        require((value.isNotEmpty())) { "Argument can't be empty" }
    }

    override fun value(): String {
        return value
    }
}
