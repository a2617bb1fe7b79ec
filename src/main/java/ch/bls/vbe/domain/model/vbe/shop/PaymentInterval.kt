/*
 * Enum of payment intervals, monthly or yearly, plus an UNKNOWN constant.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class PaymentInterval {
    MONTHLY,
    YEARLY,
    UNKNOWN
}
