/*
 * Sealed, so every implementation lives in this module and package and a when over PassInfo can be
 * exhaustive. Each one gives a class level and an optional tariff id.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel

sealed interface PassInfo {
    fun classLevel(): ClassLevel
    fun tariffId(): String?
}
