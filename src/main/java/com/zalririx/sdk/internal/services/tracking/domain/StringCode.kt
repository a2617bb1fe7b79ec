/*
 * Value type backing AdditionalInfo.StringCode, wrapping a single non-null short code.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo

internal data class StringCode(override val shortCode: String) : AdditionalInfo.StringCode
