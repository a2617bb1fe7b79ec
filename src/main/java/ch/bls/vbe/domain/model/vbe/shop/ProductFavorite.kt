/*
 * Holds a product's identifiers, name, destination, zones and origin station, and flags whether
 * its tariff owner is in FareNetwork.Libero.ids.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class ProductFavorite(
    val novaProductNumber: Int,
    val tariffOwner: Int,
    val name: String,
    val destination: String,
    val zones: List<String>,
    val originStationId: String
) : Serializable {

    val isTariffOwnerLibero = tariffOwner in FareNetwork.Libero.ids
}
