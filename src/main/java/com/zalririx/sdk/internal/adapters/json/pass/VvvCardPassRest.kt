package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson builds it through the no-argument constructor and a missing
 * tariffId or classLevel falls back to "T-AT-vvv" and SECOND.
 */
internal data class VvvCardPassRest(
    @SerializedName("number") val number: String? = null,
    @SerializedName("dominoNames") val dominoNames: List<String>? = null,
    @SerializedName("userImageId") val userImageId: ImageId? = null,
    @SerializedName("id") override val id: String? = null,
    @SerializedName("tariffId") override val tariffId: TariffId = TariffId.create("T-AT-vvv"),
    @SerializedName("classLevel") override val classLevel: ClassLevel? = ClassLevel.SECOND,
    @SerializedName("validFrom") override val validFrom: Instant? = null,
    @SerializedName("validTo") override val validTo: Instant? = null,
    @SerializedName("createdAt") override val createdAt: Instant? = null,
) : PassRest
