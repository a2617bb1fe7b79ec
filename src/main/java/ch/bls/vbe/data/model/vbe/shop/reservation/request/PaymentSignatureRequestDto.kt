/*
 * Gson request body pairing a card alias with a Price amount for signing.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName as c_2

data class PaymentSignatureRequestDto(

    @c_2("aliasCC")
    val aliasCC: String,

    @c_2("amount")
    val amount: Price
)
