/*
 * Maps raw transport type strings to NonPTTransportType for EnumFactory: only car and pedestrian
 * are recognized, and null or anything else gives UNKNOWN.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType

internal object NonPTTransportTypeParser : (String?) -> NonPTTransportType {
    override fun invoke(input: String?): NonPTTransportType = when (input) {
        "car" -> NonPTTransportType.CAR
        "pedestrian" -> NonPTTransportType.PEDESTRIAN
        else -> NonPTTransportType.UNKNOWN
    }
}
