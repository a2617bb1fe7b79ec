/*
 * Checks the two ways a TravellerProfile is built: TravellerProfileMapper turns a stored
 * TravellerProfileDto into a profile and back, and TravellerProfile.from makes the account
 * holder's traveller from a Profile and a list of subscriptions. The first test feeds raw strings
 * as the DTO carries them and reads back the enums, dates and timestamps. The second builds the
 * same profile twice with a subscription that differs only in its end date, so any change in the
 * result comes from whether that subscription is still valid.
 */
package ch.bls.vbe.data.model.customeraccount.profile.traveller

import ch.bls.vbe.domain.model.customeraccount.profile.CalsaRaData
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CheckInData
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.subscription.Subscription
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Travellers of the customer account: the stored profile mapping and the traveller made from
 * the account holder, whose reduction comes from the subscriptions held.
 */
class TravellerProfileMappingTest {

    @Test
    fun travellerMapsUnknownReductionsAndSendsTimesAsUtcWallTime() {
        // The reduction list holds one code the enum knows and one it does not, and both
        // timestamps are ISO strings in UTC with a trailing Z.
        val dto = TravellerProfileDto(
            "t1", "Eva", "Example", "1980-05-22", null, Gender.FEMALE, listOf("HTA", "NEW_CARD"),
            "2024-03-01T10:00:00.000Z", "2024-03-02T10:00:00.000Z"
        )

        val traveller = TravellerProfileMapper.mapFromDto(dto)
        // "NEW_CARD" becomes ReductionCode.UNKNOWN instead of failing, and the list keeps its
        // order: HTA at index 0, UNKNOWN at index 1.
        assertEquals(listOf(ReductionCode.HTA, ReductionCode.UNKNOWN), traveller.reductionCodes)
        assertEquals(LocalDate(1980, 5, 22), traveller.birthDate)
        assertEquals("", traveller.emoji)

        // LocalDateTime has no zone, so 10:00 is written unchanged as "10:00:00.000Z" with no
        // offset applied; the fallback is written back as "UNKNOWN", not as the original
        // "NEW_CARD".
        val back = TravellerProfileMapper.mapToDto(traveller.copy(createdTime = LocalDateTime(2024, 3, 1, 10, 0)))
        assertEquals("2024-03-01T10:00:00.000Z", back.createdTime)
        assertEquals(listOf("HTA", "UNKNOWN"), back.reductionCodes)
    }

    @Test
    fun accountHolderGetsReductionOfAValidSubscriptionBeforeThePreference() {
        // The preferences hold HTA as the reduction, and the card-service data's first value
        // "idp-1" is expected to become the traveller's id.
        val profile = Profile(
            emptyList(), emptyList(), "v4.5",
            CustomerPreferences(false, ClassTypeCode.KLASSE_2, ReductionCode.HTA, null, CheckInData("079 000 00 01"), true, true),
            CalsaRaData(
                "idp-1", "tk-1", "Max", "Sample", LocalDate(1986, 6, 17), Gender.MALE,
                null, null, null, null, null, null, null, null, null, null, null, null
            )
        )
        // A first-class GA that began a year ago; only validTo changes between calls, and validity
        // is judged against the real clock through LocalDateTime.now().
        fun ga(validTo: LocalDateTime) = Subscription(
            "s1", 1, "GA", LocalDateTime.now().minusYears(1), validTo,
            TravellerInformation(TravellerTypeCode.PERSON, null, ClassTypeCode.KLASSE_1),
            null, null, false, false, true
        )

        val withGa = TravellerProfile.from(profile, listOf(ga(LocalDateTime.now().plusMonths(1))))
        val withExpiredGa = TravellerProfile.from(profile, listOf(ga(LocalDateTime.now().minusDays(1))))

        // A GA valid for one more month yields GA_1KL from its first class and replaces the
        // preferred HTA; a GA that ended yesterday is ignored, so the preference HTA remains.
        assertEquals(listOf(ReductionCode.GA_1KL), withGa.reductionCodes)
        assertEquals("idp-1", withGa.id)
        assertEquals(listOf(ReductionCode.HTA), withExpiredGa.reductionCodes)
    }
}
