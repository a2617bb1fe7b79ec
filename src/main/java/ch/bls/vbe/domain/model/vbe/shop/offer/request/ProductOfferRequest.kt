/*
 * Carries the criteria for a product offer as Serializable data. Birth date, gender, traveller
 * types and product list code may be null, and only gender and list code default to null. The
 * other lists cannot be null but may be empty, and the validity start time has no default, so
 * callers must always supply it.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import java.io.Serializable
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

data class ProductOfferRequest(
    val birthDate: LocalDate?,
    val gender: Gender? = null,
    val travellerTypeCodes: List<TravellerTypeCode>?,
    val classTypeCodes: List<ClassTypeCode>,
    val mediaTypeCodes: List<MediaTypeCode>,
    val productTypes: List<ProductTypeFilter>,
    val reductionCodes: List<ReductionCode>,
    val novaProductNumbers: List<Int>,
    val productListCode: ProductListCode? = null,
    val productValidFrom: LocalDateTime
): Serializable
