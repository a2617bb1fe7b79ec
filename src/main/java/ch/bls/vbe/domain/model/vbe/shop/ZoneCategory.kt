package ch.bls.vbe.domain.model.vbe.shop

/**
 * Decides whether getZones reads concreteZones or zoneDisplayText.
 */
enum class ZoneCategory {
    /**
     * Number relative to origin
     * 1. 2. 3. usw.
     */
    RELATIVE,

    /**
     * Concrete zones
     * Bern und Gümligen
     */
    CONCRETE,

    /**
     * Unknown
     */
    UNKNOWN
}
