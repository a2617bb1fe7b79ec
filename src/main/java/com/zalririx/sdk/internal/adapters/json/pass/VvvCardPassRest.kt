package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

/**
 * The "T-AT-vvv" and SECOND defaults apply only when constructed from Kotlin. Gson skips the
 * constructor, so missing JSON fields stay null.
 */
internal data class VvvCardPassRest(
    @SerializedName("number") val number: String?,
    @SerializedName("dominoNames") val dominoNames: List<String>?,
    @SerializedName("userImageId") val userImageId: ImageId?,
    @SerializedName("id") override val id: String?,
    @SerializedName("tariffId") override val tariffId: TariffId = TariffId.create("T-AT-vvv"),
    @SerializedName("classLevel") override val classLevel: ClassLevel? = ClassLevel.SECOND,
    @SerializedName("validFrom") override val validFrom: Instant?,
    @SerializedName("validTo") override val validTo: Instant?,
    @SerializedName("createdAt") override val createdAt: Instant?,
) : PassRest
