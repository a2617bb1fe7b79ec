/*
 * Gson request body that sends only the device id, under deviceId.
 */
package ch.bls.vbe.data.model.checkin

import com.google.gson.annotations.SerializedName as c_2

data class TokenTemplateRequestDto(
    @c_2("deviceId")
    val deviceId: String,
)
