package ch.bls.vbe.domain.model.vbe.shop

/**
 * A when over this enum must also handle BOTH and UNKNOWN.
 */
enum class ZoneType {
    /**
     * Zugehörigkeit zur Zonensektion: Ausgang
     */
    ORIGIN,

    /**
     * Zugehörigkeit zur Zonensektion: Ziel
     */
    DESTINATION,

    /**
     * Zugehörigkeit zu beiden Zonesektionen: Ausgang und Ziel
     */
    BOTH,

    /**
     * Zugehörigkeit der Zone unbekannt
     */
    UNKNOWN
}
