/*
 * Carries the inputs of a route-based offer request as one immutable value. Being a data class, it
 * compares and hashes by all its fields and offers copy() for building variants.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.Route
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import java.io.Serializable

import org.joda.time.LocalDate

/**
 * Serializing an instance needs every held value to be serializable too. birthDate and
 * travellerTypeCodes may be null, and productListCode can be left out and then stays null.
 */
data class RouteOfferRequest(
    val birthDate: LocalDate?,
    val gender: Gender,
    val travellerTypeCodes: List<TravellerTypeCode>?,
    val classTypeCodes: List<ClassTypeCode>,
    val mediaTypeCodes: List<MediaTypeCode>,
    val productTypes: List<ProductTypeFilter>,
    val reductionCodes: List<ReductionCode>,
    val productListCode: ProductListCode? = null,
    val novaProductNumbers: List<Int>,
    val route: Route
) : Serializable
