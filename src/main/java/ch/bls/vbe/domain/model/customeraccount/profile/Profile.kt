/*
 * Bundles a customer's payment methods, travellers, accepted terms version, preferences and
 * identity data. The header values are computed from those fields on each access rather than
 * stored.
 */
package ch.bls.vbe.domain.model.customeraccount.profile

import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import java.io.Serializable

data class Profile(
    val paymentMethods: List<PaymentMethod>,
    val travellers: List<TravellerProfile>,
    val acceptedGtcVersion: String?,
    val preferences: CustomerPreferences,
    val calsaRaData: CalsaRaData
) : Serializable {

    // Profile Header
    val fullName get() = "%s %s".format(calsaRaData.firstName, calsaRaData.lastName).trim()
    /**
     * Joins the first character of each name, and an empty name adds nothing, so first name "Anna"
     * with an empty last name gives "A".
     */
    val initials: String get() = "" + (calsaRaData.firstName.firstOrNull() ?: "") + (calsaRaData.lastName.firstOrNull() ?: "")
    /**
     * Returns the first payment method whose aliasCC equals the preferred alias, or null when none
     * matches.
     */
    val defaultPaymentMethod: PaymentMethod? get() = paymentMethods.find { it.aliasCC == preferences.defaultPaymentAliasCC }
    /**
     * True only for the reduction codes GA_1KL, GA_2KL and HTA, and any other value gives false.
     */
    val hasHalfFareManuallySet: Boolean get() = when (preferences.reductionCode) {
        ReductionCode.GA_1KL, ReductionCode.GA_2KL, ReductionCode.HTA -> true
        else -> false
    }

    /**
     * False when the contact email is null, empty or only whitespace.
     */
    val hasContactEmail get() = !calsaRaData.contactEmail.isNullOrBlank()
}
