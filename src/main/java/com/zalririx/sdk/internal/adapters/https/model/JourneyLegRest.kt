/*
 * Sealed base for journey legs, where each subclass reports a fixed type string.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep

@Keep
internal sealed class JourneyLegRest {
    abstract val type: String
}
