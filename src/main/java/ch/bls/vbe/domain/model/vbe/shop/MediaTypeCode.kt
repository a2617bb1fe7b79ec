/*
 * Lists six media type codes as plain enum constants, UNKNOWN among them.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class MediaTypeCode {
    E_TICKET,
    CALSARA,
    SICHERHEITSPAPIER,
    BLANCO,
    PLASTIKKARTE,
    UNKNOWN
}
