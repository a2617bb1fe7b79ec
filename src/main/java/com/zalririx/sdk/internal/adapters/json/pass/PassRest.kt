/*
 * Common fields of a pass as the server sends it; implementations must sit in this module and
 * package.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

sealed interface PassRest {
    /**
     * Only tariffId is non-nullable; every other member may be null.
     */
    val id: String?
    val tariffId: TariffId
    val classLevel: ClassLevel?
    val validFrom: Instant?
    val validTo: Instant?
    val createdAt: Instant?
}
