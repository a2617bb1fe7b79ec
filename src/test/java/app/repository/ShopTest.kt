/*
 * Drives purchase flows through ReservationRepositoryImpl, built from a ticket-name store, a
 * deleted-ticket id store, a ShopRepository on the fixture's Retrofit, local reservation storage,
 * a mapper and a Crashlytics object. Most tests first take tomorrow's first trip from the trip
 * repository and then fetch offers or price quotes for it. They buy through buy, which adds the
 * buyer as a co-traveller to the account and reserves the offer for that traveller. Voucher,
 * payment, PDF, sync, devaluation and refund steps all reuse that reservationId, so they must run
 * in the order written. The name and deleted stores are shared by the repository and by the use
 * cases that rename or hide tickets.
 */
package app.repository

import app.customeraccount.usecase.GetOrdersUseCase
import app.offer.FavoriteOfferLoader
import app.offer.LiberoOfferLoader
import app.offer.MultiJourneyOffers
import app.offer.RenewalOffers
import app.offer.SubscriptionRouteOffers
import app.offer.TripOffers
import app.customeraccount.api.CustomerAccountApiImpl
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
import app.station2.RemoteLocationRepository
import app.pricequote.PriceQuoteLoader
import app.ticket.usecase.CustomTicketNameApplier
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationPdfFetcher
import app.ticket.usecase.ReservationSyncer
import app.ticket.usecase.ReservationUpdater
import app.ticketstore.SharedPrefsDeletedTicketStore
import app.tickets2.SharedPrefsTicketNameStore
import app.trip.SharedPrefsTripRepository
import app.trip.remote.RemoteTripDataSourceImpl
import app.usecase.ProductFavoritesFetcher
import calsara.login.accessTokenOfTheSignedInUser
import shop.remote.mapping.ShopRepository
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker
import app.voucher.repository.VoucherRemoteDataSource
import app.voucher.repository.VoucherRepositoryImpl
import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationMapper
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.hafas.TripRequest
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.TripOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import exception.ExceptionWithCode
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shop through the reservation repository and its use cases. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendFixture(context)
    /**
     * This same store is handed to the repository and to CustomTicketNameApplier, so a name
     * applied there shows on reservations the repository returns.
     */
    private val names = TicketNameRepository(SharedPrefsTicketNameStore(context, backend.gson))
    /**
     * Read by both the repository and ReservationSyncer; ids saved here keep those reservations
     * out of the list after a sync.
     */
    private val deleted = IdSetRepository(SharedPrefsDeletedTicketStore(context, backend.gson))
    /**
     * One repository instance serves every use case in a test, so reservations created, paid or
     * synced through one are visible to the others.
     */
    private val shop = ReservationRepositoryImpl(names, deleted,
        ShopRepository(backend.service(), backend.gson),
        reservation.storage.ReservationStorage(context, backend.gson), AbstractReservationMapper(), crashlytics())
    /**
     * Used by buy to add the buyer as a co-traveller, and to list orders at the end of the
     * purchase test.
     */
    private val account = CustomerAccountRepositoryImpl(
        CustomerAccountApiImpl(backend.service()), LocalCustomerAccountDataSourceImpl(context, backend.gson))

    @Before
    fun setUp() = backend.signIn()

    @After
    fun tearDown() = backend.close()

    /** Crash reporting is only reached when a reservation cannot be mapped; the tests need no working instance. */
    private fun crashlytics(): FirebaseCrashlytics {
        // Reads the static theUnsafe field by reflection; its allocateInstance creates a
        // FirebaseCrashlytics object without running any constructor, so all its fields keep their
        // default values.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseCrashlytics::class.java) as FirebaseCrashlytics
    }

    /**
     * These three lists form the trip offer request below: one traveller type, second class and
     * e-ticket media.
     */
    private val adult = listOf(TravellerTypeCode.PERSON)
    private val secondClass = listOf(ClassTypeCode.KLASSE_2)
    private val eTicket = listOf(MediaTypeCode.E_TICKET)

    /**
     * Searches Bern to Thun for tomorrow at 09:00; Joda LocalDate.toString gives the ISO
     * yyyy-MM-dd form, and first fails if the search returns no trip.
     */
    private fun tripTomorrow() = TripRepositoryImpl(RemoteTripDataSourceImpl(backend.service()), SharedPrefsTripRepository(context, backend.gson))
        .searchTrips(TripRequest(LocationElement("8507000", "Bern", 0.0, 0.0), LocationElement("8507100", "Thun", 0.0, 0.0), null,
            LocalDate.now().plusDays(1).toString(), "09:00", null, null, false, "de")).blockingGet().trips.first()

    private fun buy(offerId: String): AbstractReservation {
        // Each call to buy adds the traveller again with the HTA reduction; first takes the first
        // traveller named Anna in the list the backend returns after the add.
        val me = account.addDalriRen(CreateDalriRenRequest("", "Anna", "Muster", LocalDate(1985, 3, 7), "🙂", Gender.FEMALE, listOf(ReductionCode.HTA)))
            .blockingGet().first { it.firstName == "Anna" }
        // Reserves the offer for that traveller with a travel time one day ahead; the false and
        // null arguments are passed as given.
        return CreateReservationUseCase(shop, ReservationUpdater(shop), backend.schedulers, backend.errors)(
            offerId, me, LocalDateTime.now().plusDays(1), false, null).blockingGet()
    }

    /** Price and offers of a trip (with return), the day-pass calendar, a new route subscription, its renewal, station favourites and their offers, through app.offer's loaders. */
    @Test
    fun offersAndPriceQuotes() {
        val trip = tripTomorrow()
        // Only checks that the first response's trip quotes yield a cheapest quote; no price is
        // compared.
        assertTrue(shop.fetchPriceQuotesForTrip(trip).blockingGet().priceQuotesResponseList.first().tripPriceQuotes!!.getCheapestPriceQuote() != null)

        // Trip offers with the HTA reduction must include the product number 1001.
        val offers = TripOffers(shop, backend.schedulers, backend.errors).fetchTripOffers(null, trip, ReductionCode.HTA, true).blockingGet()
        assertTrue(offers.any { it.novaProductNumber == 1001 })

        // 61 days of day-pass prices; without a traveller only the unreduced person prices stay, dog and bike prices all.
        val days = PriceQuoteLoader(shop, backend.schedulers, backend.errors).loadPriceQuotes(null).blockingGet()
        // The days map is keyed by LocalDate, and getValue fails if today is not among the keys.
        assertEquals(61, days.size)
        val today = days.getValue(LocalDate.now())
        // single requires exactly one day-ticket entry for today, and with no traveller none of
        // its prices may be reduced.
        assertTrue(today.single { it.isDayTicket }.priceAndAvailabilities.none { it.reduced })
        // The dog day ticket must carry exactly two prices.
        assertEquals(2, today.single { it.isDayTicketForDog }.priceAndAvailabilities.size)

        val subscriptions = SubscriptionRouteOffers(shop, backend.schedulers, backend.errors).fetchRouteSubscriptionOffers(
            8507000, 8507100, null, LocalDate.now().plusDays(1), ClassTypeCode.KLASSE_2, true, LocalDate(1985, 3, 7), Gender.FEMALE).blockingGet()
        // The lists are compared in order, so the route's subscription must come before its zones'
        // subscription.
        assertEquals(listOf(1101, 2101), subscriptions.map { it.novaProductNumber }) // the route's and its zones' subscription

        // A subscription of Anna's (the login stand-in's users.json) is renewed
        backend.userToken = backend.login.run { signInAs("anna@example.org"); accessTokenOfTheSignedInUser() }
        // Requests a renewal starting 11 days ahead for ABO-1001; this needs the token switch just
        // above.
        val renewal = RenewalOffers(shop, backend.schedulers, backend.errors).fetchRenewalOffer(LocalDate.now().plusDays(11), "ABO-1001").blockingGet()
        assertEquals(1101, renewal.novaProductNumber)

        val favourites = ProductFavoritesFetcher(ProductFavoriteRepository(
            favorites2.RemoteProductFavoritesRepository(backend.service()), ProductFavoriteMapper()), backend.schedulers, backend.errors)
            .fetchProductFavorites("8507100").blockingGet()
        // Takes the offers for the first favourite of station 8507100; comparing as a set ignores
        // order and repeats, so the check is that exactly these three class codes occur.
        val favouriteOffers = FavoriteOfferLoader(shop, backend.schedulers, backend.errors).fetchFavoriteOffers(favourites.first(), null, false).blockingGet()
        assertEquals(setOf(ClassTypeCode.KLASSE_1, ClassTypeCode.KLASSE_2, ClassTypeCode.KLASSENWECHSEL),
            favouriteOffers.map { it.travellerInformation.classTypeCode }.toSet())
    }

    /** Reserve, voucher link and payment, ticket download, sync, rename, delete, orders. */
    @Test
    fun reservationVoucherPaymentAndTicketList() {
        val trip = tripTomorrow()
        // Requests single tickets with the HTA reduction for the trip and keeps the offer numbered
        // 1001; first fails if no such offer exists.
        val offer = shop.fetchOffers(OfferRequest(tripOfferRequest = TripOfferRequest(null, adult, secondClass, eTicket,
            listOf(ProductTypeFilter.EINZELBILLETTE), listOf(ReductionCode.HTA), emptyList(), trip, null))).blockingGet()
            .first { it.novaProductNumber == 1001 }
        val reservation = buy(offer.offerId)
        // The new reservation must already be among those the repository holds, before any sync.
        assertNotNull(GetReservations(shop).getReservations().find { it.reservationId == reservation.reservationId })

        // A voucher is linked and unlinked; an unknown voucher is refused.
        val linker = VoucherReservationLinker(VoucherRepositoryImpl(VoucherRemoteDataSource(backend.service())), backend.schedulers, backend.errors)
        // Linking returns the voucher with its code; unlinking completes without a value; an
        // unknown code fails with 404 kept as the code.
        assertEquals("BLS-GUT-10", linker.linkVoucherToReservation("BLS-GUT-10", reservation.reservationId).blockingGet().code)
        VoucherLinkRemover(VoucherRepositoryImpl(VoucherRemoteDataSource(backend.service())), backend.schedulers, backend.errors)
            .removeVoucherLink("BLS-GUT-10").blockingAwait()
        val unknown = linker.linkVoucherToReservation("NO-SUCH-CODE", reservation.reservationId).test()
        unknown.assertError { it is ExceptionWithCode && it.code == 404 }

        // The payment signature is given; a voucher that covers the price pays the whole reservation.
        val signature = PaymentSignatureUseCase(shop, backend.schedulers, backend.errors)(reservation.reservationId, "alias-1", reservation.price).blockingGet()
        assertTrue(signature.isNotBlank())
        // The voucher is added to the backend at run time before it is redeemed; the amount is
        // passed as it stands.
        backend.stub.addVoucher("BLS-GUT-500", 50000)
        VoucherPaymentUseCase(shop, backend.schedulers, backend.errors).redeemVoucher(reservation.reservationId, "BLS-GUT-500").blockingAwait()
        // The ticket PDF is fetched only after the voucher payment, and its ticket must have been
        // generated.
        val pdf = ReservationPdfFetcher(shop, backend.schedulers, backend.errors).fetchReservationPdf(reservation.reservationId).blockingGet()
        assertTrue(pdf.isTicketGenerated())

        // Sync keeps the bought ticket with its custom name; a deleted ticket stays out.
        CustomTicketNameApplier(names, shop).applyCustomTicketName(reservation.reservationId, "Ausflug")
        // The custom name was applied before this sync, and the sync must keep it on the
        // reservation.
        ReservationSyncer(shop, deleted, backend.schedulers, backend.errors).syncReservations().blockingAwait()
        assertEquals("Ausflug", GetReservations(shop).getReservations().single { it.reservationId == reservation.reservationId }.customTicketName)
        // Once the reservation id is in the deleted store, the next sync leaves that reservation
        // out of the list.
        deleted.saveStrings(listOf(reservation.reservationId))
        ReservationSyncer(shop, deleted, backend.schedulers, backend.errors).syncReservations().blockingAwait()
        assertFalse(GetReservations(shop).getReservations().any { it.reservationId == reservation.reservationId })

        // The paid reservation is listed as an order.
        val orders = GetOrdersUseCase(account, backend.schedulers, backend.errors)(LocalDate.now().minusDays(1), LocalDate.now().plusDays(1)).blockingGet()
        // Each test has its own fixture, so the single order in the range from yesterday to
        // tomorrow is the reservation bought above.
        assertEquals(1, orders.orders.orEmpty().size)
    }

    /** MFK offers for a route and for Libero's zone counts; a route card is bought, paid, devalued once, then refunded. */
    @Test
    fun multiJourneyDevaluationAndRefund() {
        // At least one Libero offer must cover all zones with the HTA reduction.
        val libero = LiberoOfferLoader(shop, backend.schedulers, backend.errors).fetchLiberoOffers().blockingGet()
        assertTrue(libero.any { it.zoneInformation.allZones && it.travellerInformation.reductionCode == ReductionCode.HTA })
        val offers = MultiJourneyOffers(shop, backend.schedulers, backend.errors).fetchMultiJourneyOffers(8507000, 8507100, null, false).blockingGet()
        // The route's multi-journey offers must carry exactly the DV and Libero product ids.
        assertEquals(setOf(MfkType.DV.productId, MfkType.Libero.productId), offers.map { it.novaProductNumber }.toSet())
        // Buys the DV card with the HTA reduction, then marks it paid on the backend directly
        // instead of going through the payment use cases.
        val card = buy(offers.first { it.isDvMfk && it.travellerInformation.reductionCode == ReductionCode.HTA }.offerId)
        backend.stub.markPaid(card.reservationId)

        // One fetch for the station must leave exactly one journey used; the cast fails if the
        // backend returns another reservation type.
        val devalued = shop.fetchReservationForStation(card.reservationId.toLong(), Station(8507000, "Bern")).blockingGet() as MultiJourneyReservation
        assertEquals(1, devalued.reservationStatus.contentMultiJourney!!.numberOfJourneysUsed)

        // The refund is requested with the offerId from the refund offer, and the answer must name
        // the same reservation.
        val refundOffer = refund.usecase.RefundOfferUseCase(shop, backend.schedulers, backend.errors).fetchRefundOffer(card.reservationId).blockingGet()
        val refunded = refund.usecase.RequestRefundUseCase(shop, backend.schedulers, backend.errors)
            .requestRefund(card.reservationId, refundOffer.offer.offerId).blockingGet()
        assertEquals(card.reservationId, refunded.reservationId)
    }
}
