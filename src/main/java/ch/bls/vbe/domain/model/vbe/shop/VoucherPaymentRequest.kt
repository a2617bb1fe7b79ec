/*
 * Wraps a VoucherCodePaymentRequest under the createVoucherPaymentRequest property for
 * serialization.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class VoucherPaymentRequest(
    var createVoucherPaymentRequest: VoucherCodePaymentRequest,
) : Serializable
