/*
 * Pairs optional zone details for the origin and the destination, both null by default.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class CityZoneInformation(
    val zoneInformationOrigin: ZoneInformation? = null,
    val zoneInformationDestination: ZoneInformation? = null
) : Serializable
