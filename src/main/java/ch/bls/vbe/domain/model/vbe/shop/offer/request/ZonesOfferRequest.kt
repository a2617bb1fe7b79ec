/*
 * Bundles the criteria of a zone offer query into one immutable value which, being Serializable,
 * can be stored or passed between components as a whole.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import java.io.Serializable

import org.joda.time.LocalDate

/**
 * Only birthDate may be null; every list is non-null but may be empty, and data class equality
 * compares all eleven fields, so two requests are equal only if each list holds the same elements
 * in the same order.
 */
data class ZonesOfferRequest(
    val birthDate: LocalDate?,
    val travellerTypeCodes: List<TravellerTypeCode>,
    val classTypeCodes: List<ClassTypeCode>,
    val mediaTypeCodes: List<MediaTypeCode>,
    val productTypes: List<ProductTypeFilter>,
    val reductionCodes: List<ReductionCode>,
    val novaProductNumbers: List<Int>,
    val validFrom: LocalDate,
    val tariffOwner: Int,
    val zoneCodes: List<String>,
    val origin: String
) : Serializable
