/*
 * Carries a zones offer request in the string-based shape that Gson writes to and reads from the
 * API, and converts it to and from the domain ZonesOfferRequest. Both dates travel as strings. The
 * mapper renders Joda LocalDate values with toString and parses them back with the LocalDate
 * string constructor, so the two directions depend on the same ISO date text. Lists and scalar
 * codes are handed over as they are in both directions.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ZonesOfferRequest
import org.joda.time.LocalDate
import com.google.gson.annotations.SerializedName as c_2

/**
 * DTO for ZonesOfferRequest serialization to API.
 */
data class ZonesOfferRequestDto(
        @c_2("birthDate") val birthDate: String,
        @c_2("gender") val gender: Gender? = null,
        @c_2("travellerTypeCodes") val travellerTypeCodes: List<TravellerTypeCode>,
        @c_2("classTypeCodes") val classTypeCodes: List<ClassTypeCode>,
        @c_2("mediaTypeCodes") val mediaTypeCodes: List<MediaTypeCode>,
        @c_2("productTypes") val productTypes: List<ProductTypeFilter>,
        @c_2("reductionCodes") val reductionCodes: List<ReductionCode>,
        @c_2("novaProductNumbers") val novaProductNumbers: List<Int>,
        @c_2("validFrom") val validFrom: String,
        @c_2("tariffOwner") val tariffOwner: Int,
        @c_2("zoneCodes") val zoneCodes: List<String>,
        @c_2("origin") val origin: String
) {
    /**
     * Stateless object, so either function can be called without setup or ordering between them.
     */
    object ZonesOfferRequestMapper {
        /**
         * Parses birthDate and validFrom with Joda's LocalDate string constructor, which throws
         * IllegalArgumentException for text that is not an ISO date, so a malformed date fails the
         * whole mapping. The DTO's gender is not passed to the domain object.
         */
        fun mapFromDto(dto: ZonesOfferRequestDto): ZonesOfferRequest {
            return ZonesOfferRequest(
                    birthDate = LocalDate(dto.birthDate),
                    travellerTypeCodes = dto.travellerTypeCodes,
                    classTypeCodes = dto.classTypeCodes,
                    mediaTypeCodes = dto.mediaTypeCodes,
                    productTypes = dto.productTypes,
                    reductionCodes = dto.reductionCodes,
                    novaProductNumbers = dto.novaProductNumbers,
                    validFrom = LocalDate(dto.validFrom),
                    tariffOwner = dto.tariffOwner,
                    zoneCodes = dto.zoneCodes,
                    origin = dto.origin
            )
        }

        fun mapToDto(request: ZonesOfferRequest): ZonesOfferRequestDto {
            // A null birthDate is replaced by a fixed default date string, so the serialized
            // request always carries a birthDate. Gender is always sent as null here, whatever the
            // domain request holds.
            return ZonesOfferRequestDto(
                    birthDate = request.birthDate?.toString() ?: "1990-01-01",
                    gender = null,
                    travellerTypeCodes = request.travellerTypeCodes,
                    classTypeCodes = request.classTypeCodes,
                    mediaTypeCodes = request.mediaTypeCodes,
                    productTypes = request.productTypes,
                    reductionCodes = request.reductionCodes,
                    novaProductNumbers = request.novaProductNumbers,
                    validFrom = request.validFrom.toString(),
                    tariffOwner = request.tariffOwner,
                    zoneCodes = request.zoneCodes,
                    origin = request.origin
            )
        }
    }
}
