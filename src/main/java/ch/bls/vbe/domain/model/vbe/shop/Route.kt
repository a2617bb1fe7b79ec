package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

import org.joda.time.LocalDateTime

/**
 * Origin, destination and vias are numeric ids, and vias may be null as well as empty.
 */
data class Route(
    val origin: Int,
    val destination: Int,
    val vias: List<Int>?,
    val transportType: TransportType? = null,
    /**
     * Interpreted by the VBE backend to mean either the ticket starts on that date or on the date
     * of the origin station for [withReturn] tickets.
     */
    val productValidFrom: LocalDateTime,
    /**
     *  A ticket over multiple transport types is being treated as [withReturn] = true.
     */
    val withReturn: Boolean,
    val returnTimestamp: LocalDateTime? = null
) : Serializable
