package ch.bls.vbe.features.profile

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.widget.TextView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DalriRenDetailsBinding
import app.ui.binding.EmojiPickerBottomSheetBinding
import androidx.lifecycle.ViewModelProvider
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.profile.main.ProfileFragment
import ch.bls.vbe.features.profile.orders.OrdersFragment
import ch.bls.vbe.features.profile.orders.OrdersViewModel
import ch.bls.vbe.features.profile.valrebex.ValreBexFragment
import ch.bls.vbe.features.profile.valrebex.ValreBexViewModel
import ch.bls.vbe.features.valrebex.form.DalriRenDetailsFragment
import ch.bls.vbe.features.valrebex.selection.BelroTorViewModel
import ch.bls.vbe.features.valrebex.selection.CoTravelerSelectionFragment
import app.traveller.SharedPreferencesTravellerStore
import app.ui.binding.FragmentBelroTorBinding
import app.ui.binding.TravellerSelectionListItemBinding
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideTravellerRepositoryFactory
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideGsonFactory
import org.robolectric.RuntimeEnvironment
import traveller.ActiveTravellerProvider
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import ch.bls.vbe.utils.emoji.EmojiSet
import ch.bls.vbe.utils.emoji.picker.EmojiPickerBottomSheet
import ch.bls.vbe.utils.ui.dialogs.MultipleActionDialog
import ch.sbb.spc.EltaTecClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Orders, co-travellers and who travels through the running app, signed in through the login stand-in (as
 * MfkDetailTest does), against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class OrdersAndCoTravellersTest : AppUnderTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app from its launcher, signed in as the CalsaRa tab does it (login button, custom tab, redirect). */
    private fun signedInApp(subject: String): MainActivity {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        login.signInAs(subject, "Anna", "Muster", "$subject@example.org")
        signIn(activity)
        return activity
    }

    private fun MainActivity.shown(): Fragment = shownFragment()

    private fun MainActivity.openProfileTab(): ProfileFragment {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile_nav_graph
        idle()
        return shown() as ProfileFragment
    }

    /** A tap on a profile row: runs the screen's own (private) handler. */
    private fun Fragment.tap(handler: String) {
        javaClass.getDeclaredMethod(handler).apply { isAccessible = true }.invoke(this)
        idle()
    }

    /** The signed-in user's token, from the app's client. */
    private fun appsUserToken(): String {
        var userToken: String? = null
        idleUntil("the signed-in user's token") {
            userToken = runBlocking { EltaTecClient.getInstance().requestToken() }.accessToken
            userToken != null
        }
        return userToken!!
    }

    /** A call to the backend over HTTP with the app token and the signed-in user's token (from the app's client). */
    private fun backendCall(method: String, path: String, body: String? = null): JsonElement? =
        call(method, path, body, appsUserToken()).let { text -> if (text.isBlank()) null else JsonParser.parseString(text) }

    /** A purchase played over HTTP: a 6-ride route card Bern - Münsingen, paid by test code. */
    private fun paidTicketAtTheBackend(): String = paidReservationAtTheBackend(
        """{"routeOfferRequest":{"novaProductNumbers":["5361"],"route":{"origin":"8507000","destination":"8507004","productValidFrom":"${java.time.LocalDate.now()}"}}}""",
        appsUserToken())

    // ---- what a Compose screen shows, read through its semantics ----

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view.apply { @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class) measureAndLayoutForTest() }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun Fragment.composeNodes(): List<SemanticsNode> =
        nodes(composeRoot(requireView())!!.semanticsOwner.rootSemanticsNode)

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun Fragment.texts(): List<String> = composeNodes().flatMap { it.texts() }

    /** A click on the (merged) node that shows [text]. */
    private fun Fragment.click(text: String) {
        val node = composeNodes().first { n -> n.texts().any { it.contains(text) } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    // The order bought at the backend is listed; a date range before it empties the list, the empty
    // state's reset brings back the default range and the order; a tap on it opens its detail.
    @Test
    fun ordersAreListedFilteredByDateAndShowTheirDetail() {
        val activity = signedInApp("user-orders")
        val id = paidTicketAtTheBackend()
        activity.openProfileTab().tap("showOrders")
        val orders = activity.shown() as OrdersFragment
        // The screen loads the orders when it opens (a second load would end later than the filtered one)
        val model = ViewModelProvider(orders)[OrdersViewModel::class.java]
        idleUntil("the bought order") { model.getState().orderCount == 1 && !model.getState().isLoading }
        val product = model.getState().ordersByDay.single().orders.single().tickets.single().productName
        assertTrue(orders.texts().toString(), orders.texts().contains(product))

        // From and to picked in the filter sheet (its date pickers hand these to the view model), then Apply
        model.setFromDate(LocalDate.now().minusDays(60))
        model.setToDate(LocalDate.now().minusDays(40))
        orders.click("APPLY")
        idleUntil("the filtered list") { !model.getState().isLoading && model.getState().orderCount == 0 }
        assertNotEquals(model.getState().defaultFilter, model.getState().filter)
        assertTrue(model.getState().ordersByDay.isEmpty())

        orders.click("RESET FILTER")
        idleUntil("the default range again") { !model.getState().isLoading && model.getState().orderCount == 1 }
        assertEquals(model.getState().defaultFilter, model.getState().filter)

        orders.click(product)
        idleUntil("the order's detail") { orders.texts().contains("Order O-$id") }
        assertTrue(orders.texts().toString(), orders.texts().contains("Reference number"))
    }

    // A ticket refunded at the shop: its order keeps the refund's breakdown, and its detail shows the
    // refunded amount in the refund row.
    @Test
    fun aRefundedOrderShowsTheRefundedAmount() {
        val activity = signedInApp("user-refunded")
        val id = paidReservationAtTheBackend(
            """{"productOfferRequest":{"productValidFrom":"${java.time.LocalDate.now().plusDays(1)}","novaProductNumbers":["2361"]}}""",
            appsUserToken())
        val offerId = backendCall("GET", "vbe/external/app/v2/reservations/$id/refundOffer")!!
            .asJsonObject["offer"].asJsonObject["offerID"].asString
        backendCall("POST", "vbe/external/app/v2/reservations/$id/refund", """{"offerID":"$offerId"}""")
        activity.openProfileTab().tap("showOrders")
        val orders = activity.shown() as OrdersFragment
        val model = ViewModelProvider(orders)[OrdersViewModel::class.java]
        idleUntil("the refunded order") { model.getState().orderCount == 1 && !model.getState().isLoading }
        val ticket = model.getState().ordersByDay.single().orders.single().tickets.single()
        val refunded = ticket.refund!!.refundedPrice
        assertTrue(refunded.amountInCents > 0)
        // Paid by card: all of it goes back to the card, none to a voucher; the shop keeps its fee.
        val r = ticket.refund!!
        assertEquals(listOf(refunded.amountInCents, 0, 200),
            listOf(r.refundedPaymentProviderPrice, r.refundedVoucherPrice, r.retainedPrice).map { it.amountInCents })

        orders.click(ticket.productName)
        idleUntil("the order's detail") { orders.texts().contains("Order O-$id") }
        assertTrue(orders.texts().toString(), orders.texts().contains(refunded.toString()))
    }

    /** A row's overflow menu item (Edit / Delete): what its onEdit / onDelete hand to the screen. */
    private fun ValreBexFragment.menuOf(name: String, item: String) {
        val model = ViewModelProvider(this)[ValreBexViewModel::class.java]
        val traveller = model.uiState.valreBex.single { "${it.firstName} ${it.lastName}" == name }
        when (item) {
            "Edit" -> showTravellerDetail(traveller)
            "Delete" -> model.deleteDalriRen(traveller)
        }
        idle()
    }

    /** The co-travellers the backend holds for the signed-in user. */
    private fun backendTravellers() =
        backendCall("GET", "customer/account/v1/profile")!!.asJsonObject["valreBex"].asJsonArray.map { it.asJsonObject }

    private fun lena() = backendTravellers().singleOrNull { it["firstName"].asString == "Lena" }

    private fun travellerAtTheBackend(first: String, last: String) {
        backendCall("POST", "customer/account/v1/profile/valrebex",
            """{"firstName":"$first","lastName":"$last","birthDate":"1988-06-01","emoji":"\ud83d\udc3b","gender":"FEMALE","reductionCodes":["KEINE_ERMAESSIGUNGSKARTE"]}""")
    }

    private fun MainActivity.openCoTravellers(): ValreBexFragment {
        openProfileTab().tap("showValreBex")
        return shown() as ValreBexFragment
    }

    // The profile's co-traveller list shows the user's co-travellers from the backend; deleting one
    // through its menu removes it at the backend and from the list.
    @Test
    fun coTravellersAreListedAndDeletedAtTheBackend() {
        val activity = signedInApp("user-list")
        travellerAtTheBackend("Eva", "Muster")
        travellerAtTheBackend("Max", "Muster")
        // the profile home refreshes the stored profile on resume
        val profile = activity.openProfileTab()
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("CUSTOMER_ACCOUNT_DATA", 0)
        idleUntil("the stored profile with both") { stored.getString("PROFILE", "")!!.let { it.contains("Eva") && it.contains("Max") } }
        profile.tap("showValreBex")
        val list = activity.shown() as ValreBexFragment
        idleUntil("both co-travellers") { list.texts().containsAll(listOf("Eva Muster", "Max Muster")) }

        list.menuOf("Eva Muster", "Delete")
        idleUntil("the deletion") { !list.texts().contains("Eva Muster") }
        assertEquals(listOf("Max"), backendTravellers().map { it["firstName"].asString }.filter { it == "Eva" || it == "Max" })
        assertTrue(list.texts().contains("Max Muster"))
    }

    private fun DalriRenDetailsFragment.form(): DalriRenDetailsBinding =
        DalriRenDetailsFragment::class.java.getDeclaredField("_binding").apply { isAccessible = true }.get(this) as DalriRenDetailsBinding

    /** The view itself, a view that is no group, or the first one inside that listens for clicks. */
    override fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view !is ViewGroup) view
        else (0 until view.childCount).map { clickable(view.getChildAt(it)) }.first { it.hasOnClickListeners() }

    /** The downloadable emoji font is not on the test device: EmojiCompat gets an empty emoji set and counts as ready. */
    private fun emojiReady() {
        EmojiCompat.reset(object : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { loaded ->
            loaded.onLoaded(MetadataRepo.create(Typeface.DEFAULT))
        }) {})
        EmojiCompatHelper.isInitialized = true
    }

    // A new co-traveller is refused while its birth date is empty, then saved with names, birth date,
    // gender, half fare and an emoji from the picker; editing it and leaving with changes asks to discard them
    // (discarding keeps the backend as it was); an edit without a last name can't be saved; saving the edit changes it
    // at the backend.
    @Test
    fun coTravellerIsAddedAndEditedThroughTheForm() {
        emojiReady()
        val activity = signedInApp("user-form")
        val list = activity.openCoTravellers()
        list.click("ADD CO-TRAVELLER")
        val form = activity.shown() as DalriRenDetailsFragment
        with(form.form()) {
            firstName.setText("Lena")
            lastName.setText("Muster")
            idle()
            assertFalse("saving refused without a birth date", saveBtn.isEnabled)

            birthDate.performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(1990, 2, 5)
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("05.03.1990", birthDate.text.toString())
            maleItem.performClick()
            halfFareItem.performClick()

            chooseOtherEmojiBtn.performClick()
            idle()
            val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<EmojiPickerBottomSheet>().single()
            val emojis = (EmojiPickerBottomSheet::class.java.getDeclaredField("_binding").apply { isAccessible = true }
                .get(sheet) as EmojiPickerBottomSheetBinding).emojiRv
            val adapter = emojis.adapter!!
            @Suppress("UNCHECKED_CAST")
            val holder = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).createViewHolder(emojis, 0)
            adapter.bindViewHolder(holder, 2)
            holder.itemView.performClick()
            idle()
            assertEquals(EmojiSet.peopleAndFantasy[2], emojiTv.text.toString())
            assertTrue(saveBtn.isEnabled)
            clickable(saveBtn).performClick()
        }
        idleUntil("the saved co-traveller") { lena() != null && activity.shown() is ValreBexFragment }
        val saved = lena()!!
        assertEquals("Lena", saved["firstName"].asString)
        assertEquals("1990-03-05", saved["birthDate"].asString)
        assertEquals("MALE", saved["gender"].asString)
        assertEquals("HTA", saved["reductionCodes"].asJsonArray.single().asString)
        assertEquals(EmojiSet.peopleAndFantasy[2], saved["emoji"].asString)

        // Edit, then leave with a change: the discard question; discarding leaves the backend as it was
        val listAgain = activity.shown() as ValreBexFragment
        idleUntil("the new co-traveller listed") { listAgain.texts().contains("Lena Muster") }
        listAgain.menuOf("Lena Muster", "Edit")
        val edit = activity.shown() as DalriRenDetailsFragment
        edit.form().lastName.setText("Meier")
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<MultipleActionDialog>().single()
        assertEquals("Discard your changes?", dialog.requireView().findViewById<TextView>(R.id.dialogMessage).text.toString())
        fun texts(v: View): List<TextView> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull(v as? TextView)
        texts(dialog.requireView()).first { it.text.toString() == "Discard" }.performClick()
        idleUntil("back on the list") { activity.shown() is ValreBexFragment }
        assertEquals("Muster", lena()!!["lastName"].asString)

        // Edit again: a cleared last name can't be saved; then save
        (activity.shown() as ValreBexFragment).menuOf("Lena Muster", "Edit")
        with((activity.shown() as DalriRenDetailsFragment).form()) {
            lastName.setText("")
            idle()
            assertFalse("saving refused without a last name", saveBtn.isEnabled)
            lastName.setText("Meier")
            idle()
            clickable(saveBtn).performClick()
        }
        idleUntil("the edited co-traveller") { lena()!!["lastName"].asString == "Meier" }
        idleUntil("back on the list") { (activity.shown() as? ValreBexFragment)?.texts()?.contains("Lena Meier") == true }
    }

    private fun CoTravelerSelectionFragment.rows(): List<TravellerSelectionListItemBinding> {
        val list = (CoTravelerSelectionFragment::class.java.getDeclaredField("_binding").apply { isAccessible = true }
            .get(this) as FragmentBelroTorBinding).travellerRv
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.check_icon) != null }
            .map { TravellerSelectionListItemBinding.bind(it) }
    }

    // Who travels, opened as the day pass opens it (its action to co_traveller_selection_nav_graph on the
    // tickets tab): the signed-in user is ticked first; tapping a co-traveller hands the choice back to the screen
    // that asked, whose offer request then takes that traveller (ActiveTravellerProvider); the add button opens
    // the co-traveller form, with its emoji placeholder where no emoji font is.
    @Test
    fun choosingACoTravellerChangesWhoTheOffersAreFor() {
        EmojiCompatHelper.isInitialized = false // the phone's font provider serves no emoji font
        val activity = signedInApp("user-choice")
        travellerAtTheBackend("Tom", "Reiser")
        activity.openProfileTab() // refreshes the stored profile with the co-traveller
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("CUSTOMER_ACCOUNT_DATA", 0)
        idleUntil("the stored profile with the co-traveller") { stored.getString("PROFILE", "")!!.contains("Reiser") }

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        idle()
        activity.navController.navigate(R.id.co_traveller_selection_nav_graph)
        idle()
        val selection = activity.shown() as CoTravelerSelectionFragment
        idleUntil("the travellers") { selection.rows().any { it.name.text.toString() == "Tom Reiser" } }
        val ticked = selection.rows().single { it.checkIcon.visibility == View.VISIBLE }
        assertEquals("Anna Muster", ticked.name.text.toString())
        val main = ViewModelProvider(selection)[BelroTorViewModel::class.java].mainTraveller()!!

        selection.rows().single { it.name.text.toString() == "Tom Reiser" }.root.performClick()
        idleUntil("back on the screen that asked") { activity.navController.currentDestination!!.id == R.id.ticketsFragment }
        val offersFor = ActiveTravellerProvider(RepositoryModule_ProvideTravellerRepositoryFactory.provideTravellerRepository(
            SharedPreferencesTravellerStore(RuntimeEnvironment.getApplication(), RestServiceModule_ProvideGsonFactory.provideGson()))).getActiveTraveller(main)
        assertEquals("Tom Reiser", "${offersFor.firstName} ${offersFor.lastName}")

        // Opened again: the chosen co-traveller is ticked; the add button opens the co-traveller form
        activity.navController.navigate(R.id.co_traveller_selection_nav_graph)
        idle()
        val again = activity.shown() as CoTravelerSelectionFragment
        idleUntil("the travellers again") { again.rows().isNotEmpty() }
        assertEquals("Tom Reiser", again.rows().single { it.checkIcon.visibility == View.VISIBLE }.name.text.toString())
        (CoTravelerSelectionFragment::class.java.getDeclaredField("_binding").apply { isAccessible = true }
            .get(again) as FragmentBelroTorBinding).addDalriRenFab.performClick()
        idle()
        assertTrue(activity.shown() is DalriRenDetailsFragment)
        // no emoji font: the placeholder shows in the emoji's place
        with((activity.shown() as DalriRenDetailsFragment).form().emojiFallbackImage) { assertTrue(isShown && drawable != null) }
    }
}
