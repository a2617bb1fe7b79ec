/*
 * Defines the JSON body for adding a payment method; only the type, sent under the key
 * paymentMethod, is required.
 */
package ch.bls.vbe.data.model.customeraccount.profile.payment

import com.google.gson.annotations.SerializedName as JsonName

data class CreatePaymentMethodRequestDto(
    @JsonName("paymentMethod") val paymentType: String,
    @JsonName("maskedCC") val maskedCC: String?,
    @JsonName("expM") val expM: Int?,
    @JsonName("expY") val expY: Int?,
    @JsonName("firstName") val firstName: String?,
    @JsonName("lastName") val lastName: String?
)
