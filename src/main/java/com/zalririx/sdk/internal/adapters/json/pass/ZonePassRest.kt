/*
 * Holds a zone pass as Gson reads it: the shared pass fields plus zoneIds, kept as plain strings
 * rather than ZoneId values, so ZoneIdIdAdapter is not applied to them.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

internal data class ZonePassRest(
    @SerializedName("zoneIds") val zoneIds: List<String>?,
    @SerializedName("id") override val id: String?,
    @SerializedName("tariffId") override val tariffId: TariffId,
    @SerializedName("classLevel") override val classLevel: ClassLevel?,
    @SerializedName("validFrom") override val validFrom: Instant?,
    @SerializedName("validTo") override val validTo: Instant?,
    @SerializedName("createdAt") override val createdAt: Instant?,
) : PassRest
