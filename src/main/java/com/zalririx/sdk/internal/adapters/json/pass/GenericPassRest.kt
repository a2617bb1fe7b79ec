/*
 * Holds the JSON shape of a generic pass, which is the PassRest fields plus metaId and
 * displayName, each bound to its JSON key by SerializedName.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

/**
 * No type field is declared here, because PassRestTypeAdapter reads "type": "generic" to pick this
 * class and adds that key when writing.
 */
internal data class GenericPassRest(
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
    @SerializedName("metaId")
    val metaId: String?,
    @SerializedName("displayName")
    val displayName: String?,
) : PassRest
