/*
 * Gson shape of a terms response: the agbVersion and contentHTML keys fill version and
 * contentHtml.
 */
package ch.bls.vbe.data.model.vbe

import com.google.gson.annotations.SerializedName as c_2

data class GtcResponseDto(
    @field:c_2("agbVersion")
    val version: String,
    @field:c_2("contentHTML")
    val contentHtml: String
)
