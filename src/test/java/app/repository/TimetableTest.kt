/*
 * Tests station search, paged trip search, the refreshing of saved trips on time ticks, and
 * favourites through StationRepository and TripRepositoryImpl. Both repositories pair a remote
 * source on the fixture's Retrofit with a shared-preferences store on the application context.
 * WelmeVikUpdater combines the trip repository with a TimeTickRepositoryImpl over TimeTickMonitor.
 * The tests send ACTION_TIME_TICK as a broadcast and then idle the main looper, so Robolectric
 * delivers the tick before the assertions run.
 */
package app.repository

import android.content.Intent
import android.os.Looper
import app.favorites.SharedPrefsTravelStore
import app.station2.RemoteLocationRepository
import app.timetick.TimeTickMonitor
import app.trip.SharedPrefsTripRepository
import app.trip.remote.RemoteTripDataSourceImpl
import app.usecase.ConnectionFavoriteSaver
import app.usecase.ConnectionFavoriteSaver2
import app.usecase.FavoriteConnectionsProvider
import app.usecase.LocationSearcher2
import app.usecase.LocationHistorySaver
import app.usecase.NearbyLocationsFetcher
import app.usecase.StationHistorySaver
import app.welmevik.TripSearcher
import app.welmevik.WelmeVikUpdater
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.TripRequest
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stations, trips and saved trips through the timetable repositories. */
@RunWith(RobolectricTestRunner::class)
class TimetableTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendFixture(context)
    /**
     * Station searches, connection favourites and station history all go through this one
     * repository, so what one saver stores is what its provider reads back.
     */
    private val stations = station.StationRepository(RemoteLocationRepository(backend.service()), SharedPrefsTravelStore(context, backend.gson))
    private val trips = TripRepositoryImpl(RemoteTripDataSourceImpl(backend.service()), SharedPrefsTripRepository(context, backend.gson))

    @Before
    fun setUp() = backend.signIn()

    @After
    fun tearDown() = backend.close()

    private fun element(extId: String, name: String) = LocationElement(extId, name, 0.0, 0.0)

    /** Stations by name and the stops near a position. */
    @Test
    fun stationSearchAndNearbyStops() {
        // A partial name is enough: any result named Thun passes.
        val found = LocationSearcher2(stations, backend.schedulers, backend.errors).searchLocations("Thu").blockingGet()
        assertTrue(found.stopLocationOrCoordLocation!!.any { it.locationName == "Thun" })

        // The position is passed as latitude and longitude strings; the nearest stop, listed
        // first, must be Thun.
        val near = NearbyLocationsFetcher(stations, backend.schedulers, backend.errors)
            .fetchNearbyLocations("46.7549", "7.6296").blockingGet()
        assertEquals("Thun", near.stopLocationOrCoordLocation!!.first().locationName)
    }

    /** A trip search with its later page; a saved trip is refreshed on a time tick. */
    @Test
    fun tripSearchPagingAndSavedTripRefresh() {
        val request = TripRequest(element("8507000", "Bern"), element("8507100", "Thun"), null,
            LocalDate.now().plusDays(1).toString(), "08:00", null, null, false, "de")
        val first = TripSearcher(trips, backend.schedulers, backend.errors).searchTrips(request).blockingGet()
        assertTrue(first.trips.isNotEmpty())
        // The later page is requested by copying the first request with context set to the first
        // page's scrF; its first departure must come after the first page's last departure.
        val later = trips.searchTrips(request.copy(context = first.scrF)).blockingGet()
        assertTrue(later.trips.first().firstLeg.departureDateTime!!.isAfter(first.trips.last().firstLeg.departureDateTime))

        val saved = first.trips.first()
        // The saved trip is what observeTrips refreshes on a tick.
        trips.saveTrip(saved)
        assertTrue(trips.isTripSaved(saved))
        val updater = WelmeVikUpdater(trips, TimeTickRepositoryImpl(TimeTickMonitor(context)), backend.schedulers, backend.errors)
        // Subscribing through test() records a first value at once; the tick below must add
        // exactly one more.
        val observer = updater.observeTrips().test()
        context.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        // Robolectric delivers the broadcast on the main looper, so idle() runs the receiver
        // before the value count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        observer.assertValueCount(2)
        // The refreshed list holds exactly one trip, and its ctxRecon must match the trip that was
        // saved.
        assertEquals(saved.ctxRecon, observer.values()[1].single().ctxRecon)
        observer.dispose()
    }

    /** Two screens' saved trips on the app's one time-tick source: when one stops, the other still refreshes. */
    @Test
    fun savedTripsStillRefreshWhenAnotherScreenStops() {
        val request = TripRequest(element("8507000", "Bern"), element("8507100", "Thun"), null,
            LocalDate.now().plusDays(1).toString(), "08:00", null, null, false, "de")
        trips.saveTrip(TripSearcher(trips, backend.schedulers, backend.errors).searchTrips(request).blockingGet().trips.first())
        // One tick source is shared by both updaters: after the first subscription is disposed,
        // the second must still get its refresh from the tick.
        val ticks = TimeTickRepositoryImpl(TimeTickMonitor(context))
        val first = WelmeVikUpdater(trips, ticks, backend.schedulers, backend.errors).observeTrips().test()
        val second = WelmeVikUpdater(trips, ticks, backend.schedulers, backend.errors).observeTrips().test()
        first.dispose()
        context.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        second.assertValueCount(2)
        second.dispose()
    }

    /** A favourite connection and a favourite station are added and removed. */
    @Test
    fun favouriteConnectionsAndStations() {
        val favourite = ConnectionFavorite(element("8507000", "Bern"), element("8507483", "Spiez"), null)
        // Adding through ConnectionFavoriteSaver2 makes the favourite the only one listed; passing
        // the same favourite to ConnectionFavoriteSaver then leaves the list empty.
        ConnectionFavoriteSaver2(stations).saveConnectionFavorite(favourite)
        assertEquals(listOf(favourite), FavoriteConnectionsProvider(stations).getFavoriteConnections())
        ConnectionFavoriteSaver(stations).saveConnectionFavorite(favourite)
        assertTrue(FavoriteConnectionsProvider(stations).getFavoriteConnections().isEmpty())

        val thun = element("8507100", "Thun")
        // Saving Thun in the timetable history makes it the only station favourite; saving the
        // same station through StationHistorySaver then leaves none.
        LocationHistorySaver(stations).saveLocationHistory(thun, StationHistoryContext.TIMETABLE)
        assertEquals(listOf(thun), stations.getStationFavorites().map { it.location })
        StationHistorySaver(stations).saveStationHistory(thun, StationHistoryContext.TIMETABLE)
        assertTrue(stations.getStationFavorites().isEmpty())
    }
}
