/*
 * Carries the data needed to create a traveller entry, as a mutable, Serializable holder with no
 * logic of its own.
 */
package ch.bls.vbe.domain.model.customeraccount.profile.traveller

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import org.joda.time.LocalDate
import java.io.Serializable

/**
 * Has the same editable fields as TravellerProfile, without its created and updated timestamps.
 */
data class CreateDalriRenRequest(
    var id: String,
    var firstName: String,
    var lastName: String,
    var birthDate: LocalDate,
    var emoji: String,
    var gender: Gender,
    var reductionCodes: List<ReductionCode>
) : Serializable
