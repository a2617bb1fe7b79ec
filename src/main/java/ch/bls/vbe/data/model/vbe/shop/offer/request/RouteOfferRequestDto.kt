/*
 * Gson payload for an offer request on a route, carrying the traveller's birth date as a string,
 * gender, filter lists, optional Nova product numbers and a nested RouteDto.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.data.model.vbe.shop.offer.RouteDto
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only travellerTypeCodes and productListCode may be null. productListCode is a raw string rather
 * than a ProductListCode, and RouteOfferRequestMapper converts it in both directions.
 */
data class RouteOfferRequestDto(
    @c_2("birthDate") val birthDate: String,
    @c_2("gender") val gender: Gender,
    @c_2("travellerTypeCodes") val travellerTypeCodes: List<TravellerTypeCode>?,
    @c_2("classTypeCodes") val classTypeCodes: List<ClassTypeCode>,
    @c_2("mediaTypeCodes") val mediaTypeCodes: List<MediaTypeCode>,
    @c_2("productTypes") val productTypes: List<ProductTypeFilter>,
    @c_2("reductionCodes") val reductionCodes: List<ReductionCode>,
    @c_2("productListCode") val productListCode: String?,
    @c_2("novaProductNumbers") val novaProductNumbers: List<Int>,
    @c_2("route") val route: RouteDto
)
