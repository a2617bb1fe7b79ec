/*
 * Value type implementing TravelToken.StringCode, wrapping one non-null data string.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelToken

internal data class StringCodeRest(override val data: String) : TravelToken.StringCode
