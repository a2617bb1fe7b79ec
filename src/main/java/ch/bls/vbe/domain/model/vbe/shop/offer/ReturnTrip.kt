/*
 * Holds an optional trip and an optional date-time, both null by default, as Serializable data.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import java.io.Serializable
import org.joda.time.LocalDateTime

data class ReturnTrip(
    val trip: Trip? = null,
    val dateTime: LocalDateTime? = null
) : Serializable
