/*
 * Pairs a community id with its name, and implements the JourneyV3Community domain interface.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3Community

@Keep
data class JourneyV3CommunityRest(
    @Keep override val id: String,
    @Keep override val name: String
) : JourneyV3Community
