package com.zalririx.sdk.api.domains.pass.zone

import com.google.android.gms.common.internal.Preconditions

/**
 * Represents a zone ID in a pass definition.
 */
data class ZoneId(
    /**
     * Zone ID.
     */
    val value: String
) {
    init {
        // Throws on an empty value, so every ZoneId has content.
        Preconditions.checkNotEmpty(value)
    }
}
