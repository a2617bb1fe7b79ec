/*
 * A community as a v3 journey refers to it: id and name.
 */
package com.zalririx.sdk.api.domains.journey.v3

import androidx.annotation.Keep

interface JourneyV3Community {
    val id: String
    val name: String
}
