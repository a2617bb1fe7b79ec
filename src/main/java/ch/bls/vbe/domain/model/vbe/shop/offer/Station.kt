/*
 * Serializable station with a numeric code and a name, built from a location element by the
 * companion factory.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer

import ch.bls.vbe.domain.model.LocationElement
import java.io.Serializable

data class Station(
    val uicCode: Int,
    val name: String
) : Serializable {
    companion object {
        /**
         * A null extId gives -1 and a null locationName gives an empty string.
         */
        fun from(locationElement: LocationElement): Station {
            return Station(
                uicCode = locationElement.extId?.toInt() ?: -1,
                name = locationElement.locationName ?: ""
            )
        }
    }
}
