/*
 * Holds a traveller's personal data and reduction codes, with derived initials and a check for
 * certain reduction codes. The companion factory builds one from a Profile and its subscriptions.
 * A valid subscription overrides the stored reduction preference, and the factory stamps both
 * timestamps with the current time.
 */
package ch.bls.vbe.domain.model.customeraccount.profile.traveller

import app.datetime.hasValidGaFirstClass
import app.datetime.hasValidGaSecondClass
import app.datetime.hasValidHalfFare
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import java.io.Serializable

data class TravellerProfile(
    var id: String,
    var firstName: String,
    var lastName: String,
    var birthDate: LocalDate,
    var emoji: String,
    var gender: Gender,
    var reductionCodes: List<ReductionCode>,
    val createdTime: LocalDateTime,
    val updatedTime: LocalDateTime,
) : Serializable {

    // Initials: first character of first name followed by first character of last name
    val fullName: String get() = "${firstName.firstOrNull() ?: ""}${lastName.firstOrNull() ?: ""}"

    /**
     * True when the list holds GA_1KL, GA_2KL or HTA; an empty list gives false.
     */
    val hasAnyHalfFareReduction: Boolean
        get() = reductionCodes.contains(ReductionCode.GA_1KL) || reductionCodes.contains(ReductionCode.GA_2KL) || reductionCodes.contains(ReductionCode.HTA)

    companion object {
        fun from(profile: Profile, subscriptions: List<AbstractSubscription>): TravellerProfile {
            // Checks run in order, so a list with valid GA_1KL and HTA subscriptions yields
            // GA_1KL; the stored preference is used only when none of the three checks passes.
            val reductionCode: ReductionCode = when {
                subscriptions.hasValidGaFirstClass() -> ReductionCode.GA_1KL
                subscriptions.hasValidGaSecondClass() -> ReductionCode.GA_2KL
                subscriptions.hasValidHalfFare() -> ReductionCode.HTA
                else -> profile.preferences.reductionCode
            }
            // reductionCodes always gets exactly one entry and emoji starts empty; the two now()
            // calls are separate, so the timestamps may differ slightly.
            return TravellerProfile(
                id = profile.calsaRaData.idpID,
                firstName = profile.calsaRaData.firstName,
                lastName = profile.calsaRaData.lastName,
                birthDate = profile.calsaRaData.birthDate,
                emoji = "",
                gender = profile.calsaRaData.gender,
                reductionCodes = listOf(reductionCode),
                createdTime = LocalDateTime.now(),
                updatedTime = LocalDateTime.now()
            )
        }
    }
}
