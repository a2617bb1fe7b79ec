package ch.bls.vbe.data.model.vbe.shop

/**
 * Via station separator
 */
enum class ViaStationSeparator {
    VIA,
    VIAOR,
    /**
     * Same fallback name the shop mappers use for unmatched codes.
     */
    UNKNOWN
}
