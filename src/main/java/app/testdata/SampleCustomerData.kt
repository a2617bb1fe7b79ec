/*
 * Holds fixed sample customer data: five payment methods of different kinds, one traveller
 * profile, and a Profile that combines them with preferences and personal data. The object is
 * created on first access, and its timestamps are computed from the current time at that moment,
 * so they shift from run to run.
 */
package app.testdata

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.CalsaRaData
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CheckInData
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.emoji.EmojiSet
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

object SampleCustomerData {
    /**
     * The two trailing timestamps are twelve months and fourteen days before the moment of first
     * access.
     */
    val visaPayment = PaymentMethod(
        "VIS",
        "123456789",
        "56853xxxxxxxxx7896",
        5,
        2030,
        "Max",
        "Sample",
        LocalDateTime.now().minusMonths(12),
        LocalDateTime.now().minusDays(14),
    )

    val ecaPayment = PaymentMethod(
        "ECA",
        "68767564564648",
        "56853xxxxxxxxx7896",
        1,
        2027,
        "Eva",
        "Example",
        LocalDateTime.now().minusMonths(6),
        LocalDateTime.now().minusDays(14),
    )

    /**
     * Unlike the card entries, this one passes null for both numeric fields and carries a shorter
     * masked number.
     */
    val pfcPayment = PaymentMethod(
        "PFC",
        "876765443433445",
        "*****7896",
        null,
        null,
        "Eva",
        "Example",
        LocalDateTime.now().minusMonths(1),
        LocalDateTime.now().minusDays(14),
    )

    val amexPayment = PaymentMethod(
        "AMX",
        "887675656465768787",
        "56853xxxxxxxxx7896",
        5,
        2022,
        "Max",
        "Sample",
        LocalDateTime.now().minusMonths(12),
        LocalDateTime.now().minusDays(20),
    )

    /**
     * Only the type code, the id string and the two timestamps are set; every other field is null.
     */
    val twintPayment = PaymentMethod(
        "TWI",
        "989878676756443",
        null,
        null,
        null,
        null,
        null,
        LocalDateTime.now().minusMonths(12),
        LocalDateTime.now().minusDays(20),
    )

    /**
     * random() picks an emoji from the set each time the object is created, so this profile can
     * differ between runs.
     */
    val travellerProfile = TravellerProfile(
        "123",
        "Eva",
        "Example",
        LocalDate(1980, 5, 22),
        EmojiSet.femalePeople.random(),
        Gender.FEMALE,
        listOf(ReductionCode.HTA),
        LocalDateTime.now().minusMonths(12),
        LocalDateTime.now().minusDays(14),
    )

    /**
     * Preferences and calsaRaData are reachable only through profile.
     */
    private val customerPreferences = CustomerPreferences(
        false,
        ClassTypeCode.KLASSE_2,
        ReductionCode.HTA,
        null,
        CheckInData(
            "079 000 00 01",
        ),
        true,
        true,
    )

    private val calsaRaData = CalsaRaData(
        "123456789",
        "789456",
        "Max",
        "Sample",
        LocalDate(1986, 6, 17),
        Gender.MALE,
        "147-852-369-0",
        "max.sample@mail.example",
        "max.sample@mail.example",
        "079 000 00 02",
        null,
        "Bern",
        "3000",
        null,
        null,
        "Samplestrasse",
        "1",
        null,
    )

    /**
     * The profile lists only visaPayment and the one traveller, not the other four payment
     * methods.
     */
    private val profile = Profile(
        listOf(visaPayment),
        listOf(travellerProfile),
        "v4.5",
        customerPreferences,
        calsaRaData,
    )
}
