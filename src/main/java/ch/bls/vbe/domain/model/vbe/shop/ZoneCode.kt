/*
 * Two zone codes, KURZSTRECKE and ALLE_ZONEN, with no unknown entry.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class ZoneCode {
    KURZSTRECKE,

    ALLE_ZONEN
}
