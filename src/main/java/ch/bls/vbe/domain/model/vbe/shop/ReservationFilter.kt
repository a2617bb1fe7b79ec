/*
 * Lists the two reservation filters: all expired or all non-expired.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class ReservationFilter {
    ALLEXPIRED,
    ALLNONEXPIRED
}
