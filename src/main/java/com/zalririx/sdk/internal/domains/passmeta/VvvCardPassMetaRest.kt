/*
 * Provides one stateless VvvCardPassMeta instance with no fields or overrides.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.VvvCardPassMeta

internal object VvvCardPassMetaRest : VvvCardPassMeta
