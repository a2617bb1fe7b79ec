/*
 * Singleton AdditionalInfo.Empty; the type adapter returns it for "empty", missing or unknown
 * types.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo

internal object Empty : AdditionalInfo.Empty
