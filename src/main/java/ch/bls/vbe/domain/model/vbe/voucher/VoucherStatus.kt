/*
 * Lists the three states a Voucher's status can take.
 */
package ch.bls.vbe.domain.model.vbe.voucher

enum class VoucherStatus {
    ACTIVATED,
    IN_PROGRESS,
    UNKNOWN
}
