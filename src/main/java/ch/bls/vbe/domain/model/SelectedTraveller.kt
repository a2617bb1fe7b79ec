/*
 * Pairs a traveller profile with the time it was selected; both fields are mutable and the class
 * is Serializable.
 */
package ch.bls.vbe.domain.model

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import java.io.Serializable
import java.util.Date

data class SelectedTraveller(
    var traveller: TravellerProfile,
    var timestampWhenSelected: Date
) : Serializable
