package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "subscriptions" fills travelcards, which stays null when absent; a missing tariffId
 * falls back to the fixed CalsaRa tariff rather than failing.
 */
internal data class CalsaRaRest(
    @SerializedName("ckmNumber")
    val ckmNumber: CkmNumber? = null,
    @SerializedName("subscriptions")
    val travelcards: List<CalsaRaTravelcard>? = null,
    @SerializedName("id")
    override val id: String? = null,
    @SerializedName("tariffId")
    override val tariffId: TariffId = TariffId.create("T-CH-calsara"),
    @SerializedName("classLevel")
    override val classLevel: ClassLevel? = null,
    @SerializedName("validFrom")
    override val validFrom: Instant? = null,
    @SerializedName("validTo")
    override val validTo: Instant? = null,
    @SerializedName("createdAt")
    override val createdAt: Instant? = null
) : PassRest
