/*
 * Gson response model; tokenTemplate is nullable, so the response may carry no template.
 */
package ch.bls.vbe.data.model.checkin

import com.google.gson.annotations.SerializedName as c_2

data class TokenTemplateResponseDto(
    @c_2("tokenTemplate")
    val tokenTemplate: String?,
)
