/*
 * Carries the inputs of a trip-based offer request, built around a Trip and an optional
 * ReturnTrip, with the same filter lists as the route-based request but without gender or a
 * product list code.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.ReturnTrip

import java.io.Serializable

import org.joda.time.LocalDate

/**
 * No parameter has a default, so every argument must be passed. birthDate, travellerTypeCodes and
 * returnTrip accept null, and serializing an instance needs each held value to be serializable.
 */
data class TripOfferRequest(
    val birthDate: LocalDate?,
    val travellerTypeCodes: List<TravellerTypeCode>?,
    val classTypeCodes: List<ClassTypeCode>,
    val mediaTypeCodes: List<MediaTypeCode>,
    val productTypes: List<ProductTypeFilter>,
    val reductionCodes: List<ReductionCode>,
    val novaProductNumbers: List<Int>,
    val trip: Trip,
    val returnTrip: ReturnTrip?
) : Serializable
