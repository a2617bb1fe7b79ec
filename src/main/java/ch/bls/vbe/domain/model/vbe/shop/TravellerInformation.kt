/*
 * Describes one traveller for Gson serialization under fixed JSON names; reduction and class may
 * be null.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

data class TravellerInformation (
    @c_2("travellerTypeCode")
    val travellerTypeCode: TravellerTypeCode,
    @c_2("reductionCode")
    val reductionCode: ReductionCode?,
    @c_2("classTypeCode")
    val classTypeCode: ClassTypeCode?
): Serializable
