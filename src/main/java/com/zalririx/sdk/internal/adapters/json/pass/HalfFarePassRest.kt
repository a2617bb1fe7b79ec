/*
 * Holds the JSON shape of a half-fare pass, carrying only the PassRest fields, each bound to its
 * JSON key.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

/**
 * PassRestTypeAdapter selects this class when "type" is "halfFare" and writes that key back, since
 * the class itself has none.
 */
internal data class HalfFarePassRest(
    @SerializedName("id")
    override val id: String?,
    @SerializedName("tariffId")
    override val tariffId: TariffId,
    @SerializedName("classLevel")
    override val classLevel: ClassLevel?,
    @SerializedName("validFrom")
    override val validFrom: Instant?,
    @SerializedName("validTo")
    override val validTo: Instant?,
    @SerializedName("createdAt")
    override val createdAt: Instant?,
) : PassRest
