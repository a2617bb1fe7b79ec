package com.zalririx.sdk.api.domains.pass.calsara

/**
 * The kind of a CalsaRa travelcard.
 */
enum class CalsaRaTravelcardType {
    ZONES,
    TARIFF,
    HALF_FARE,
    UNKNOWN
}
