/*
 * Provides one stateless TariffPassMeta instance with no fields or overrides.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.TariffPassMeta

internal object TariffPassMetaRest : TariffPassMeta
