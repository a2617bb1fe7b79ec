/*
 * Gson-annotated wire form of a product offer request, with Gson's SerializedName imported under
 * the alias JsonField. Dates and the product list code are plain strings here and are parsed only
 * in ProductOfferRequestMapper.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Birth date and parking code default to null, but every other field has to be passed to the
 * constructor. The five list fields may not be null.
 */
data class ProductOfferRequestDto(
    @JsonField("birthDate")
    val birthDate: String? = null,
    @JsonField("gender")
    val gender: Gender?,
    @JsonField("travellerTypeCodes")
    val travellerTypeCodes: List<TravellerTypeCode>?,
    @JsonField("classTypeCodes")
    val classTypeCodes: List<ClassTypeCode>,
    @JsonField("mediaTypeCodes")
    val mediaTypeCodes: List<MediaTypeCode>,
    @JsonField("productTypes")
    val productTypes: List<ProductTypeFilter>,
    @JsonField("reductionCodes")
    val reductionCodes: List<ReductionCode>,
    @JsonField("novaProductNumbers")
    val novaProductNumbers: List<Int>,
    @JsonField("productListCode")
    val productListCode: String?,
    @JsonField("productValidFrom")
    val productValidFrom: String,
    @JsonField("parkingCode")
    val parkingCode: Int? = null
)
