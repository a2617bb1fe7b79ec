/*
 * Holds one tariff pass as Gson reads it, with each JSON key named explicitly by SerializedName,
 * so Kotlin property names can change without altering the wire format; tariffId is the only
 * property declared non-null.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

internal data class TariffPassRest(
    @SerializedName("id") override val id: String?,
    @SerializedName("tariffId") override val tariffId: TariffId,
    @SerializedName("classLevel") override val classLevel: ClassLevel?,
    @SerializedName("validFrom") override val validFrom: Instant?,
    @SerializedName("validTo") override val validTo: Instant?,
    @SerializedName("createdAt") override val createdAt: Instant?,
) : PassRest
