/*
 * Carries one customer's identity, contact and address record in transport form, with the birth
 * date kept as a string for CustomerCalsaRaDataMapper to parse.
 */
package ch.bls.vbe.data.model.customeraccount.profile

import ch.bls.vbe.domain.model.customeraccount.profile.Gender

/**
 * The six leading fields are non-null; every field from ckm onward is nullable and passes through
 * the mapper unchanged.
 */
data class CalsaRaDataDto(
     val idpID:String,
     val tkID:String,
     val firstName:String,
     val lastName:String,
     val birthDate:String,
     val gender:Gender,
      val ckm:String?,
      val loginEmail:String?,
      val contactEmail:String?,
      val mobilePhone:String?,
      val landlinePhone: String?,
      val place:String?,
      val zipCode:String?,
      val country:String?,
      val addressAddition:String?,
      val street:String?,
      val streetNumber:String?,
      val poBox:String?
)
