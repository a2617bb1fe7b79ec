/*
 * Describes the JSON body of a trip offer request. Gson writes each field under the name in its
 * annotation, so renaming a Kotlin property does not change the wire format. The outbound trip is
 * sent under the key tripV2.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.data.model.hafas.trip.TripDto
import ch.bls.vbe.data.model.vbe.shop.offer.ReturnTripDto
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import com.google.gson.annotations.SerializedName as c_2

/**
 * birthDate is kept as a date string, not a date type. gender and returnTrip default to null, and
 * travellerTypeCodes may be null, while the other code lists are required.
 */
data class TripOfferRequestDto(
    @field:c_2("birthDate")
    val birthDate: String,
    @field:c_2("gender")
    val gender: Gender? = null,
    @field:c_2("travellerTypeCodes")
    val travellerTypeCodes: List<TravellerTypeCode>?,
    @field:c_2("classTypeCodes")
    val classTypeCodes: List<ClassTypeCode>,
    @field:c_2("mediaTypeCodes")
    val mediaTypeCodes: List<MediaTypeCode>,
    @field:c_2("productTypes")
    val productTypes: List<ProductTypeFilter>,
    @field:c_2("reductionCodes")
    val reductionCodes: List<ReductionCode>,
    @field:c_2("novaProductNumbers")
    val novaProductNumbers: List<Int>,
    @field:c_2("tripV2")
    val trip: TripDto,
    @field:c_2("returnTrip")
    val returnTrip: ReturnTripDto? = null
)
