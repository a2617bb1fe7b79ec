/*
 * Serializable record of one journey, holding its validity range, security barcode data and origin
 * station.
 */
package ch.bls.vbe.domain.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import java.io.Serializable
import org.joda.time.LocalDateTime

data class Journey(
        val journeyID: Int,
        val validFrom: LocalDateTime,
        val validTo: LocalDateTime,
        val securityBarCode: String,
        val securityBarCodeID: String,
        val origin: Station
) : Serializable {
    /**
     * Recomputed on each read against the current local time. A journey whose validTo equals now
     * is already inactive.
     */
    val isActive get() = validTo.isAfter(LocalDateTime.now())
}
