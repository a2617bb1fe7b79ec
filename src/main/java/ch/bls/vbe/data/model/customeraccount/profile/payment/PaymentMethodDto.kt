/*
 * Describes a stored payment method as it comes over the wire: the type, alias and both timestamps
 * are non-null, while card and holder details may be absent.
 */
package ch.bls.vbe.data.model.customeraccount.profile.payment

import com.google.gson.annotations.SerializedName as JsonName

data class PaymentMethodDto(
    @JsonName("paymentMethod") val paymentType: String,
    @JsonName("aliasCC") val aliasCC: String,
    @JsonName("maskedCC") val maskedCC: String?,
    @JsonName("expM") val expM: Int?,
    @JsonName("expY") val expY: Int?,
    @JsonName("firstName") val firstName: String?,
    @JsonName("lastName") val lastName: String?,

    @JsonName("createdTimestamp") val createdTime: String,
    @JsonName("updatedTimestamp") val updatedTime: String
)
