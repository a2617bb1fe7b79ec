/*
 * Lists two currency codes, CHF and EUR, as enum constants.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class CurrencyEnum {
    CHF, EUR
}
