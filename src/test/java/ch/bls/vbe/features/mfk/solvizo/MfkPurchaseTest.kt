package ch.bls.vbe.features.mfk.solvizo

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.mfk.information.MfkInformationBottomSheet
import ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionFragment
import ch.bls.vbe.features.schedule.offer.OfferCardView
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The MFK purchase through the running app: from the ticket hub's MFK button and the zone choice to the Libero
 * offers of the backend replacement by class and fare, and their purchase up to the declining billing stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class MfkPurchaseTest : AppUnderTest() {

    private fun MainActivity.currentScreen(): Fragment = shownFragment()

    private fun cards(fragment: SolviZoFragment): List<Pair<OfferCardView, MultiJourneyOffer>> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        return (0 until list.childCount).map { list.getChildAt(it) as OfferCardView }.map { card ->
            card to (OfferCardView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(card)
                as offerlist.OfferItem).offer as MultiJourneyOffer
        }
    }

    // The zone choice lists the shop's Libero multi-journey tickets for the class and fare chosen; buying one
    // creates its reservation and opens the checkout sheet; paying by card reaches the billing stand-in, which declines.
    @Test
    fun zoneTicketsAreListedByClassAndBoughtUpToTheDeclinedPayment() {
        val activity = openTheTicketHub("user-mfk")
        activity.currentScreen().requireView().findViewById<View>(R.id.mfk_button).performClick()
        idleUntil("the MFK type choice") { (activity.currentScreen() as? MfkTypeSelectionFragment)?.view != null }

        // The information sheet, then the zones
        activity.currentScreen().requireView().findViewById<View>(R.id.show_information).performClick()
        idleUntil("the information sheet") { (activity.currentScreen() as? MfkInformationBottomSheet)?.view != null }
        activity.navController.popBackStack()
        idleUntil("the type choice again") { (activity.currentScreen() as? MfkTypeSelectionFragment)?.view != null }
        activity.currentScreen().requireView().findViewById<View>(R.id.zone_container).performClick()
        idleUntil("the MFK offers") { (activity.currentScreen() as? SolviZoFragment)?.view != null }
        val fragment = activity.currentScreen() as SolviZoFragment

        // Second class and the fare the screen starts with: the shop's Libero offers of that class and fare
        val view = fragment.requireView()
        val half = view.findViewById<View>(R.id.half_fare_item).isSelected
        val startFare = if (half) ReductionCode.HTA else ReductionCode.KEINE_ERMAESSIGUNGSKARTE
        assertTrue(view.findViewById<View>(R.id.second_class_item).isSelected)
        idleUntil("second-class offers") { cards(fragment).isNotEmpty() }
        cards(fragment).map { it.second }.forEach {
            assertEquals(MfkType.Libero.productId, it.novaProductNumber)
            assertEquals(ClassTypeCode.KLASSE_2, it.travellerInformation.classTypeCode)
            assertEquals(startFare, it.travellerInformation.reductionCode)
        }
        val second = cards(fragment).first().second

        // First class and the other fare
        view.findViewById<View>(R.id.first_class_item).performClick()
        view.findViewById<View>(if (half) R.id.full_fare_item else R.id.half_fare_item).performClick()
        val otherFare = if (half) ReductionCode.KEINE_ERMAESSIGUNGSKARTE else ReductionCode.HTA
        idleUntil("first-class offers of the other fare") {
            cards(fragment).isNotEmpty() && cards(fragment).all {
                it.second.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 &&
                    it.second.travellerInformation.reductionCode == otherFare
            }
        }
        val (card, offer) = cards(fragment).first()
        assertTrue(view.findViewById<View>(R.id.first_class_item).isSelected)
        assertTrue("${offer.price} vs ${second.price}", offer.price.amountInCents != second.price.amountInCents)

        // Buying: the reservation and the checkout sheet (the GTC sheet first, until the customer has accepted them)
        clickable(card.findViewById(R.id.buy_btn))!!.performClick()
        acceptGtcIfAsked(activity)
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val reservation = CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay
        assertTrue(call("GET", "vbe/external/app/v2/reservations/${reservation.reservationId}?format=HTML")
            .contains(reservation.reservationId))
        val checkout = sheet.requireView()
        assertEquals(offer.productName, checkout.findViewById<TextView>(R.id.product_name).text.toString())

        // Paying by card: the billing stand-in declines and the checkout reports the payment as failed
        chooseTheCard(checkout)
        payToTheDecline(activity, checkout, R.id.mfkInfoDialog)
    }
}
