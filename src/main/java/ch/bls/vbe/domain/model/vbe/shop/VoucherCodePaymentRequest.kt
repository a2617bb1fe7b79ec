/*
 * Serializable request body holding one mutable voucher code string.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class VoucherCodePaymentRequest(
    var voucherCode: String
): Serializable
