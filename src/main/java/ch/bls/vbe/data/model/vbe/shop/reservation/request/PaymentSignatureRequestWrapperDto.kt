/*
 * Wraps a signature request DTO so that Gson nests it under signRequest.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import com.google.gson.annotations.SerializedName as c_2

data class PaymentSignatureRequestWrapperDto(

    @c_2("signRequest")
    val signatureRequest: PaymentSignatureRequestDto
)
