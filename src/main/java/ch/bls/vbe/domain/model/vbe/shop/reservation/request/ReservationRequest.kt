/*
 * Holds the data for reserving one offer for a person from a requested start time. It is
 * Serializable, buyForOther defaults to false, and requiresGtc may be null.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.request

import ch.bls.vbe.domain.model.vbe.shop.Person

import java.io.Serializable

import org.joda.time.LocalDateTime

data class ReservationRequest(
    val offerId: String,
    val person: Person,
    val requestedValidFrom: LocalDateTime,
    val buyForOther: Boolean = false,
    val requiresGtc: Boolean?
) : Serializable
