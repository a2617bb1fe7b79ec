/*
 * Gson-readable data classes for the CalsaRa travelcard variants, each implementing its own
 * CalsaRaTravelcard subtype under one sealed parent. Every variant has the same seven fields,
 * namely id, tariff id, class level, two display strings and the validFrom and validUntil
 * instants, and Zones adds a list of zone ids. @SerializedName names each JSON key explicitly, so
 * renaming a property does not change which server field fills it.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * A CalsaRa travelcard as the server sends it; CalsaRaTravelcardRestTypeAdapter picks the variant
 * from its "type" field, and each variant reports its own type.
 */
internal sealed class CalsaRaTravelcardRest : CalsaRaTravelcard {

    /**
     * Field for field the same as HalfFare and Unknown; only the implemented subtype tells them
     * apart.
     */
    data class Tariff(
        @SerializedName("id") override val id: String,
        @SerializedName("tariffId") override val tariffId: TariffId,
        @SerializedName("classLevel") override val classLevel: ClassLevel,
        @SerializedName("displayValidityStart") override val displayValidityStart: String,
        @SerializedName("displayValidityEnd") override val displayValidityEnd: String,
        @SerializedName("validFrom") override val validFrom: Instant,
        @SerializedName("validUntil") override val validUntil: Instant,
    ) : CalsaRaTravelcardRest(), CalsaRaTravelcard.Tariff

    /**
     * displayValidityStart and displayValidityEnd are kept as plain strings, separate from the
     * validFrom and validUntil instants.
     */
    data class HalfFare(
        @SerializedName("id") override val id: String,
        @SerializedName("tariffId") override val tariffId: TariffId,
        @SerializedName("classLevel") override val classLevel: ClassLevel,
        @SerializedName("displayValidityStart") override val displayValidityStart: String,
        @SerializedName("displayValidityEnd") override val displayValidityEnd: String,
        @SerializedName("validFrom") override val validFrom: Instant,
        @SerializedName("validUntil") override val validUntil: Instant,
    ) : CalsaRaTravelcardRest(), CalsaRaTravelcard.HalfFare

    /**
     * The only variant with a zones list, read from the "zones" key as ZoneId values.
     */
    data class Zones(
        @SerializedName("id") override val id: String,
        @SerializedName("tariffId") override val tariffId: TariffId,
        @SerializedName("classLevel") override val classLevel: ClassLevel,
        @SerializedName("displayValidityStart") override val displayValidityStart: String,
        @SerializedName("displayValidityEnd") override val displayValidityEnd: String,
        @SerializedName("validFrom") override val validFrom: Instant,
        @SerializedName("validUntil") override val validUntil: Instant,
        @SerializedName("zones") override val zones: List<ZoneId>,
    ) : CalsaRaTravelcardRest(), CalsaRaTravelcard.Zones

    /**
     * Carries the same fields as Tariff and HalfFare, so a card read into it keeps every shared
     * field.
     */
    data class Unknown(
        @SerializedName("id") override val id: String,
        @SerializedName("tariffId") override val tariffId: TariffId,
        @SerializedName("classLevel") override val classLevel: ClassLevel,
        @SerializedName("displayValidityStart") override val displayValidityStart: String,
        @SerializedName("displayValidityEnd") override val displayValidityEnd: String,
        @SerializedName("validFrom") override val validFrom: Instant,
        @SerializedName("validUntil") override val validUntil: Instant,
    ) : CalsaRaTravelcardRest(), CalsaRaTravelcard.Unknown
}
