/*
 * Enumerates the trip types: three named ones plus UNKOWN.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class TripTypeCode {
    EINFACH,
    RETOUR,
    RUNDFAHRT,
    UNKOWN
}
