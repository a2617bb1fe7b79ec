/*
 * Provides one stateless HalfFarePassMeta instance with no fields or overrides.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.HalfFarePassMeta

internal object HalfFarePassMetaRest : HalfFarePassMeta
