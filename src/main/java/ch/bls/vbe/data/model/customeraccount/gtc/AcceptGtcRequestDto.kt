/*
 * Gson request body that sends the version being accepted under the JSON key agbVersion.
 */
package ch.bls.vbe.data.model.customeraccount.gtc

import com.google.gson.annotations.SerializedName

data class AcceptGtcRequestDto(
    @SerializedName("agbVersion")
    val version: String
)
