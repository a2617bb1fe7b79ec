package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

import json.JsonName

/**
 * The JSON key "subscriptions" fills travelcards, which stays null when absent; a missing tariffId
 * falls back to the fixed CalsaRa tariff rather than failing.
 */
internal data class CalsaRaRest(
    @JsonName("ckmNumber")
    val ckmNumber: CkmNumber?,
    @JsonName("subscriptions")
    val travelcards: List<CalsaRaTravelcard>? = null,
    @JsonName("id")
    override val id: String?,
    @JsonName("tariffId")
    override val tariffId: TariffId = TariffId.create("T-CH-calsara"),
    @JsonName("classLevel")
    override val classLevel: ClassLevel?,
    @JsonName("validFrom")
    override val validFrom: Instant?,
    @JsonName("validTo")
    override val validTo: Instant?,
    @JsonName("createdAt")
    override val createdAt: Instant?
) : PassRest
