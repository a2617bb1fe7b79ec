/*
 * Kinds of traveller that TravellerInformation refers to, including UNKNOWN.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class TravellerTypeCode {
    PERSON,
    HUND,
    VELO,
    UNKNOWN
}
