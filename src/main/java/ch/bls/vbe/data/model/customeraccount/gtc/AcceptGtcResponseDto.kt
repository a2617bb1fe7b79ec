/*
 * Gson response body saying whether the latest version has been accepted, with that version's
 * string under agbVersion.
 */
package ch.bls.vbe.data.model.customeraccount.gtc

import com.google.gson.annotations.SerializedName

data class AcceptGtcResponseDto(
    @SerializedName("hasAcceptedLatestAGB")
    val hasAcceptedLatestGtc: Boolean,
    @SerializedName("agbVersion")
    val version: String
)
