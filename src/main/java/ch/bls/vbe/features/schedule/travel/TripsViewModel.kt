/*
 * Loads trip search results for the connection held in scheduleParams, pages them backward and
 * forward, and exposes them to the UI as list rows through LiveData. requestTrips starts a NOW
 * search, and each response stores paging context tokens in scheduleParams that
 * requestBackwardTrips and requestForwardTrips send next. A successful response replaces, prepends
 * to or appends to tripsData and posts TripListUpdated with rows built by prepareListRows. It then
 * fetches price quotes, which post TripListReplaced, and decides whether to show the MyBuxi
 * banner. A failure records its load type so that a regained connection retries that load.
 * scheduleParams and languageCode must be assigned before any request or favourite call.
 */
package ch.bls.vbe.features.schedule.travel

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import app.datetime.format
import app.error.ErrorMessage
import app.rx.ext.addDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.welmevik.PriceQuoteFetcher
import app.welmevik.SavedTripRemover
import app.welmevik.TripEligibilityChecker
import app.welmevik.TripSaver
import app.welmevik.TripSearcher
import app.trips.list.ListRow
import app.usecase.ConnectionFavoriteSaver
import app.usecase.ConnectionFavoriteSaver2
import app.usecase.FavoriteConnectionsProvider
import app.usecase.LocationHistoryRecorder

import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.TransportProduct
import ch.bls.vbe.domain.model.hafas.TripRequest
import ch.bls.vbe.domain.model.hafas.tripV2.LegType
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.hafas.tripV2.TripList
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.SingleLiveEvent
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionListener
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionState

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

import logging.Logger

import legs.LegIcons

internal class TripsViewModel @Inject constructor(
    private val getTrips: TripSearcher,
    private val getPriceQuoteForTrips: PriceQuoteFetcher,

    private val getConnectionFavorites: FavoriteConnectionsProvider,
    private val addConnectionFavorite: ConnectionFavoriteSaver2,
    private val removeConnectionFavorite: ConnectionFavoriteSaver,

    private val settingsManager: SettingsStore,

    private val addStationToSearchHistory: LocationHistoryRecorder,
    private val saveTrip: TripSaver,
    private val deleteTrip: SavedTripRemover,
    private val isTripSaved: TripEligibilityChecker
) : ViewModel(), InternetConnectionListener {

    /**
     * Posted on errors for failures that are neither titled connectivity errors nor no-result
     * hints; throwables that are not ErrorMessage are wrapped as UnknownError.
     */
    sealed class ViewError {
        class ExceptionError(val exception: ErrorMessage) : ViewError()
    }

    /**
     * TripListUpdated follows a trip search, or a paging search that found nothing;
     * TripListReplaced follows price quotes, or a trip being saved or removed.
     */
    sealed class ViewAction {
        data class ShowNoTripsAvailable(val descriptionResId: Int) : ViewAction()

        /**
         * showSnackbar is true only for BACKWARD and FORWARD loads, where a list is already shown.
         */
        class ConnectivityErrorAction(
            val connectivityException: ErrorMessage.TitledErrorMessage,
            val showSnackbar: Boolean
        ) : ViewAction()

        class TripListReplaced(val tripListItems: List<ListRow>) : ViewAction()
        /**
         * updateTimeWheel carries the isUserRefreshTriggered flag of the request that produced the
         * rows.
         */
        class TripListUpdated(
            val tripListItems: List<ListRow>,
            val updateTimeWheel: Boolean,
            val loadType: LoadType
        ) : ViewAction()
    }

    /**
     * One-off notifications, sent through a SingleLiveEvent rather than the plain LiveData fields
     * above.
     */
    sealed class ViewEvent {
        class FavoriteToggled(val event: TrackingEvent2, val param: Bundle) : ViewEvent()
        object ConnectionAvailable : ViewEvent()
        object ConnectionLost : ViewEvent()
        object ShowFavoriteHint : ViewEvent()
        object ShowMyBuxiBanner : ViewEvent()
        object HideMyBuxiBanner : ViewEvent()
        object ShowMyBuxiInfo : ViewEvent()
    }

    /**
     * NOW replaces tripsData and resets both paging tokens; BACKWARD prepends and FORWARD appends,
     * each touching only its own token.
     */
    enum class LoadType {
        NOW,
        BACKWARD,
        FORWARD
    }

    companion object {
        /**
         * Formats a divider label as weekday, two-digit day and month name, for example "Monday,
         * 03. June".
         */
        private val DATE_DIVIDER_FORMATTER = DateTimeFormat.forPattern("EEEE, dd. MMMM")
        /**
         * The comparison is strictly greater, so a gap of exactly 60 minutes does not count as
         * long.
         */
        private const val LONG_WAITING_TIME_IN_MINUTES = 60 // minutes
    }

    /**
     * Reflects only NOW loads; paging progress is shown by loading rows instead.
     */
    val loading = MutableLiveData<Boolean>()
    val isFavoriteConnection = MutableLiveData<Boolean>()
    val errors = MutableLiveData<ViewError>()
    val actions = MutableLiveData<ViewAction>()
    val events = SingleLiveEvent<ViewEvent>()

    /**
     * Set on every failed search and cleared on success; requestTripsBasedOnPreviousError reads it
     * to choose which load to retry.
     */
    private var previousErrorLoadType: LoadType? = null

    /**
     * Each request kind has its own container, so a paging request can be cancelled without
     * touching the main search; onCleared disposes all four.
     */
    private val tripsDisposable = CompositeDisposable()
    private val laterTripsDisposable = CompositeDisposable()
    private val previousTripsDisposable = CompositeDisposable()
    private val priceQuoteDisposable = CompositeDisposable()

    /**
     * Trips in display order. A NOW load swaps in the response list itself, and paging loads then
     * add to that list in place.
     */
    private var tripsData = mutableListOf<Trip>()

    /**
     * Read with !! for start and end locations in getConnection and getTrips, so it must be set
     * with both locations present before those run.
     */
    lateinit var scheduleParams: ScheduleParams
    lateinit var languageCode: String

    /**
     * When the search locations lack names, the names come from the first loaded trip. With no
     * trips loaded, the locations are kept as they are.
     */
    private fun addConnectionToFavorites() {
        val originElement = getConnection().origin.let { origin ->
            if (getConnection().hasOriginName || tripsData.isEmpty()) origin else origin.copy(locationName = getOriginName())
        }
        val destinationElement = getConnection().destination.let { destination ->
            if (getConnection().hasDestinationName || tripsData.isEmpty()) destination else destination.copy(locationName = getDestinationName())
        }
        val connectionFavorite = getConnection().copy(
            origin = originElement,
            destination = destinationElement
        )
        addConnectionFavorite.saveConnectionFavorite(connectionFavorite)
        logFavoriteToggleEvent(true)
        updateConnectionFavoriteState()

        // The favourite hint is shown only once; the flag is written right away, while the event
        // itself is posted to the main looper.
        if (!settingsManager.isConnectionFavoriteInfoDisplayed) {
            Handler(Looper.getMainLooper()).post { events.value = ViewEvent.ShowFavoriteHint }
            settingsManager.markConnectionFavoriteInfoDisplayed()
        }
    }

    private fun appendTripsAtBottom(trips: List<Trip>) {
        tripsData.addAll(trips)
    }

    private fun appendTripsAtTop(trips: List<Trip>) {
        tripsData.addAll(0, trips)
    }

    /**
     * Uses the first leg's departure, which may be null; the waiting-time checks treat null as not
     * long.
     */
    private fun departure(trip: Trip): LocalDateTime? {
        return trip.firstLeg.departureDateTime
    }

    /**
     * Throws if the start or end location is null; via may be null.
     */
    private fun getConnection(): ConnectionFavorite {
        return ConnectionFavorite(
            origin = scheduleParams.startLocation!!,
            destination = scheduleParams.endLocation!!,
            via = scheduleParams.stopoverLocation
        )
    }

    /**
     * Walks consecutive pairs in tripsData and returns true at the first gap over 60 minutes whose
     * earlier trip departs within MyBuxi service hours. For example, 10:00 followed by 11:30 gives
     * 90 minutes and returns true if 10:00 is within those hours.
     */
    private fun getConsiderLongWaitBetweenTrips(): Boolean {
        var previousTrip: Trip? = null
        for (trip in tripsData) {
            if (previousTrip != null) {
                val isMyBuxiStation =
                    TripStationInfo.MyBuxiStation.isWithinServiceHours(departure(previousTrip))
                if (isMyBuxiStation && isLongWaitingTime(departure(trip), departure(previousTrip))) {
                    return true
                }
            }
            previousTrip = trip
        }

        return false
    }


    /**
     * Throws on an empty tripsData, so addConnectionToFavorites calls it only after checking
     * isEmpty.
     */
    private fun getDestinationName(): String {
        return tripsData.first().lastLeg.destination.name
    }

    private fun getFirstDeparture(): LocalDateTime? {
        return tripsData.firstOrNull()?.let { departure(it) }
    }

    /**
     * Compares the first departure with the searched date and time. For example, a search at 08:00
     * with the first trip at 09:15 gives 75 minutes, which is long. With no trips or no first
     * departure the result is false.
     */
    private fun getHasLongWaitUntilFirstTrip(): Boolean {
        val firstDeparture = getFirstDeparture()

        return if (firstDeparture != null) {
            isLongWaitingTime(firstDeparture, getSearchDateTime())
        } else false
    }

    private fun getOriginName(): String {
        return tripsData.first().firstLeg.origin.name
    }

    /**
     * The "-" fallback is what gets looked up in the MyBuxi station ids when there is no start
     * location.
     */
    private fun getOriginStationId(): String {
        return scheduleParams.startLocation?.extId ?: "-"
    }

    /**
     * Quotes are requested only for trips whose first journey leg still departs after now. Results
     * are written onto the matching trips in tripsData, so the quotes stay with those trips
     * through later paging. Errors are only logged.
     */
    private fun getPriceQuotes(loadType: LoadType, trips: List<Trip>) {
        val pastTrips = removePastTrips(trips)
        if (pastTrips.isEmpty()) {
            return
        }

        priceQuoteDisposable.addDisposable(
            getPriceQuoteForTrips.fetchPriceQuotes(pastTrips).subscribeBy(
                onError = PriceQuoteErrorLogger,
                onSuccess = { ctxPriceQuoteMap ->
                    ctxPriceQuoteMap.keys.forEach { ctxRecon ->
                        val trip: Trip? = tripsData.find { it.ctxRecon == ctxRecon }

                        trip?.priceQuote = ctxPriceQuoteMap[ctxRecon]
                    }

                    val tripItems: List<ListRow> =
                        prepareListRows(loadType)

                    actions.postValue(ViewAction.TripListReplaced(tripItems))
                }
            )
        )
    }

    /**
     * Joins the searched calendar day with searchTime parsed as a LocalTime, for example a date
     * plus "08:00" gives that day at 08:00.
     */
    private fun getSearchDateTime(): LocalDateTime {
        return LocalDate.fromDateFields(scheduleParams.searchDate).toLocalDateTime(
            LocalTime.parse(
                scheduleParams.searchTime
            )
        )
    }

    private fun getShowMyBuxiInfoIfNoTripsAvailable(): Boolean {
        return isOriginMyBuxiStation() && isSearchTimeDuringMyBuxiOperatingHours()
    }

    /**
     * Car-ferry routes restrict the search to Autoverlad; for other routes no filter is passed.
     */
    private fun getTransportFilter(): List<TransportProduct>? = if (scheduleParams.isCarFerryRoute())
        listOf(TransportProduct.Autoverlad) else null

    /**
     * NOW searches pass an explicit date and time and no context. Paging searches pass neither and
     * send the stored context token instead. The caller adds the returned Disposable to the
     * container for its load kind.
     */
    private fun getTrips(
        requestedSearchDate: String?,
        requestedSearchTime: String?,
        requestedContext: String?,
        loadType: LoadType,
        isUserRefreshTriggered: Boolean
    ): Disposable {
        val tripRequest = TripRequest(
            originLocation = scheduleParams.startLocation!!,
            destinationLocation = scheduleParams.endLocation!!,
            viaLocation = scheduleParams.stopoverLocation,
            date = requestedSearchDate,
            time = requestedSearchTime,
            transportFilter = getTransportFilter(),
            context = requestedContext,
            isArrivalTime = scheduleParams.isArrivalTime,
            languageCode = languageCode
        )

        // Loading starts on subscribe and ends in doFinally, so it is cleared after success, error
        // or disposal; notifyLoading ignores paging loads.
        return getTrips.searchTrips(tripRequest).doOnSubscribe {
                notifyLoading(loadType, true)
            }.doFinally {
                notifyLoading(loadType, false)
            }.subscribeBy(
            onError = { error ->
                Logger.logError(error)
                previousErrorLoadType = loadType

                when {
                    error is ErrorMessage.TitledErrorMessage -> {
                        val showSnackbar = loadType == LoadType.BACKWARD || loadType == LoadType.FORWARD
                        actions.postValue(ViewAction.ConnectivityErrorAction(error, showSnackbar))
                    }
                    // For NOW, a MyBuxi origin searched within service hours gets the MyBuxi info
                    // instead of the no-trips message.
                    error is ErrorMessage.NoTripResultsHint || error == ErrorMessage.NoStationForLocation -> {
                        when (loadType) {
                            LoadType.NOW -> {
                                if (getShowMyBuxiInfoIfNoTripsAvailable()) {
                                    events.postValue(ViewEvent.ShowMyBuxiInfo)
                                } else {
                                    actions.postValue(ViewAction.ShowNoTripsAvailable((error as ErrorMessage).code))
                                }
                            }
                            // A paging search with no results drops that direction's token, so the
                            // rebuilt rows lose its loading row while the existing trips stay.
                            LoadType.BACKWARD, LoadType.FORWARD -> {
                                removeTripPagingParams(loadType)

                                val tripItems: List<ListRow> =
                                    prepareListRows(loadType)

                                actions.postValue(
                                    ViewAction.TripListUpdated(
                                        tripItems,
                                        isUserRefreshTriggered,
                                        loadType
                                    )
                                )
                            }
                        }
                    }
                    error is ErrorMessage -> {
                        errors.postValue(ViewError.ExceptionError(error))
                    }
                    else -> {
                        errors.postValue(ViewError.ExceptionError(ErrorMessage.UnknownError))
                    }
                }
            },
            onSuccess = { tripList ->
                tripList.trips.forEach { trip -> trip.setViaData(scheduleParams.stopoverLocation?.extId) }

                previousErrorLoadType = null
                saveTripPagingParams(scheduleParams, loadType, tripList)

                when (loadType) {
                    // NOW keeps the response's list instance as tripsData, so later prepends and
                    // appends modify it in place.
                    LoadType.NOW -> replaceTrips(tripList.trips as MutableList<Trip>)
                    LoadType.BACKWARD -> appendTripsAtTop(tripList.trips as MutableList<Trip>)
                    LoadType.FORWARD -> appendTripsAtBottom(tripList.trips as MutableList<Trip>)
                }

                val tripItems: List<ListRow> = prepareListRows(loadType)
                actions.postValue(ViewAction.TripListUpdated(tripItems, isUserRefreshTriggered, loadType))

                getPriceQuotes(loadType, tripList.trips)
                postMyBuxiBannerEvent(loadType)
            }
        )
    }

    /**
     * Inserts a date divider before each trip whose departure date differs from the one of the
     * trip before it.
     */
    private fun insertDateDividers(
        loadType: LoadType,
        tripItems: List<ListRow.TripRow>
    ): MutableList<ListRow> {
        val listItems = mutableListOf<ListRow>()
        // Empty input gives an empty list, although insertLoadingItems may still add loading rows
        // to it.
        val firstTripItem = tripItems.firstOrNull() ?: return listItems
        // The first trip's date uses arrival for arrival-time searches, while the loop below
        // always compares departure dates.
        val itemDate = firstTripItem.run {
            if (scheduleParams.isArrivalTime)
                trip.firstLeg.arrivalDateTime?.toLocalDate()
            else
                trip.firstLeg.departureDateTime?.toLocalDate()
        }
        // if the first trip is not on the searched date, dates are compared against today
        var lastItemDate: LocalDate? =
            if (loadType == LoadType.NOW && itemDate != null && !itemDate.isEqual(LocalDate(scheduleParams.searchDate))) LocalDate.now() else null


        // When lastItemDate starts null, as for paging loads or a NOW load on the searched date,
        // the first trip gets no divider. For example, a NOW search for Monday whose first trip is
        // on Tuesday starts from today, so a Tuesday divider appears above it unless today is
        // Tuesday.
        for (tripItem in tripItems) {
            val tripItemDate = tripItem.trip.firstLeg.departureDateTime?.toLocalDate()

            // add a date divider when the departure date changes
            if (lastItemDate != null && tripItemDate != null && !tripItemDate.isEqual(lastItemDate)) {
                val dateDivider = tripItemDate.toString(DATE_DIVIDER_FORMATTER)
                listItems.add(ListRow.DayDividerRow(dateDivider))
            }

            // A trip with no departure keeps the previous date, so the next dated trip is compared
            // with the last known date.
            lastItemDate = tripItem.trip.firstLeg.departureDateTime?.toLocalDate() ?: lastItemDate

            listItems.add(tripItem)
        }

        return listItems

    }

    /**
     * Mutates and returns the same list: a top loading row when a backward token exists and a
     * bottom one when a forward token exists.
     */
    private fun insertLoadingItems(tripListItem: MutableList<ListRow>): MutableList<ListRow> = tripListItem.apply {
        if (scheduleParams.hasBackwardTrips()) add(0, ListRow.LoadingRow(true))
        if (scheduleParams.hasForwardTrips()) add(ListRow.LoadingRow(false))
    }

    /**
     * Positive only when from is more than 60 minutes after to, so the argument order matters.
     * From 11:30 and to 10:00 gives 90 minutes, which is long; swapping them gives -90, which is
     * not.
     */
    private fun isLongWaitingTime(from: LocalDateTime?, to: LocalDateTime?) =
        from != null && to != null &&
                Minutes.minutesBetween(to, from).minutes > LONG_WAITING_TIME_IN_MINUTES

    private fun isOriginMyBuxiStation(): Boolean {
        return TripStationInfo.MyBuxiStation.stationIds.contains(getOriginStationId())
    }

    private fun isSearchTimeDuringMyBuxiOperatingHours(): Boolean {
        return TripStationInfo.MyBuxiStation.isWithinServiceHours(getSearchDateTime())
    }

    /**
     * The IS_ADDED flag tells the tracking event whether the favourite was added or removed; the
     * event is set from the main looper.
     */
    private fun logFavoriteToggleEvent(isFavorite: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(EventParam.IS_ADDED.typeName, isFavorite)
        Handler(Looper.getMainLooper()).post {
            events.value = ViewEvent.FavoriteToggled(TrackingEvent2.SCHEDULE_TRIPS_FAVORITE_TOGGLE, bundle)
        }
    }

    /**
     * Each row gets a copy of the stored trip with priceQuote and viaData set from the original.
     * The row's flag comes from isTripValid.
     */
    private fun mapToTripItems(): List<ListRow.TripRow> = tripsData.map { trip ->
        val tripForAdapter = trip.copy()
        tripForAdapter.priceQuote = trip.priceQuote
        tripForAdapter.viaData = trip.viaData
        ListRow.TripRow(tripForAdapter, isTripSaved.isTripValid(tripForAdapter))
    }

    private fun notifyLoading(loadType: LoadType, isLoading: Boolean) {
        // only handle the initial loading; prev/next requests are handled using loading items
        if (loadType == LoadType.NOW) {
            loading.postValue(isLoading)
        }
    }

    /**
     * Arrival-time searches and origins outside the MyBuxi stations always hide the banner. NOW
     * checks the wait until the first trip during service hours, and paging checks gaps across the
     * whole tripsData.
     */
    private fun postMyBuxiBannerEvent(loadType: LoadType) {
        if (scheduleParams.isArrivalTime || !isOriginMyBuxiStation()) {
            events.postValue(ViewEvent.HideMyBuxiBanner)
            return
        }

        val isLongWaitingTime: Boolean = when (loadType) {
            LoadType.NOW -> getHasLongWaitUntilFirstTrip() && isSearchTimeDuringMyBuxiOperatingHours()
            else -> getConsiderLongWaitBetweenTrips()
        }

        val event = if (isLongWaitingTime) {
            ViewEvent.ShowMyBuxiBanner
        } else {
            ViewEvent.HideMyBuxiBanner
        }

        events.postValue(event)
    }

    /**
     * Trip rows come first, then date dividers, then the loading rows at both ends.
     */
    private fun prepareListRows(loadType: LoadType): MutableList<ListRow> {
        return insertDateDividers(loadType, mapToTripItems()).let(::insertLoadingItems)
    }

    private fun removeConnectionFromFavorites() {
        // Removal passes the connection as built from scheduleParams, without the names that
        // addConnectionToFavorites may fill in.
        removeConnectionFavorite.saveConnectionFavorite(getConnection())
        logFavoriteToggleEvent(false)
        updateConnectionFavoriteState()
    }

    /**
     * A trip is kept only when its first JNY leg departs after now. Trips with no JNY leg are
     * dropped, and a null combined date/time throws.
     */
    private fun removePastTrips(trips: List<Trip>): List<Trip> {
        return trips.filterTo(mutableListOf<Trip>()) { trip ->
                trip.legList.legs.firstOrNull { it.type == LegType.JNY }?.let {
                    LegIcons.combineDateAndTime(it.origin.date, it.origin.time)!!.isAfter(LocalDateTime.now())
                } ?: false
        }
    }

    /**
     * NOW clears both tokens, while a paging direction clears only its own.
     */
    private fun removeTripPagingParams(loadType: LoadType) {
        when (loadType) {
            LoadType.BACKWARD -> scheduleParams.backwardTripsParam = null
            LoadType.FORWARD -> scheduleParams.forwardTripsParam = null
            LoadType.NOW -> {
                scheduleParams.backwardTripsParam = null
                scheduleParams.forwardTripsParam = null
            }
        }
    }

    private fun replaceTrips(trips: MutableList<Trip>) {
        tripsData = trips
    }

    /**
     * A paging response overwrites only its own direction's token, so the opposite end of the list
     * keeps its existing token.
     */
    private fun saveTripPagingParams(
        scheduleParams: ScheduleParams,
        loadType: LoadType,
        it: TripList
    ) {
        when (loadType) {
            LoadType.BACKWARD -> scheduleParams.backwardTripsParam = it.scrB
            LoadType.FORWARD -> scheduleParams.forwardTripsParam = it.scrF
            LoadType.NOW -> {
                scheduleParams.backwardTripsParam = it.scrB
                scheduleParams.forwardTripsParam = it.scrF
            }
        }
    }

    private fun updateConnectionFavoriteState() {
        val isFavorite = getConnectionFavorites.getFavoriteConnections().contains(getConnection())
        isFavoriteConnection.postValue(isFavorite)
    }

    /**
     * Records start, via and end in that order, skipping any that are null.
     */
    fun addStationsToSearchHistory() {
        scheduleParams.startLocation?.let {
            addStationToSearchHistory.recordLocationHistory(it, StationHistoryContext.TIMETABLE)
        }

        scheduleParams.stopoverLocation?.let {
            addStationToSearchHistory.recordLocationHistory(it, StationHistoryContext.TIMETABLE)
        }

        scheduleParams.endLocation?.let {
            addStationToSearchHistory.recordLocationHistory(it, StationHistoryContext.TIMETABLE)
        }
    }

    override fun onCleared() {
        tripsDisposable.dispose()
        laterTripsDisposable.dispose()
        previousTripsDisposable.dispose()
        priceQuoteDisposable.dispose()

        super.onCleared()
    }

    /**
     * AVAILABLE also retries the last failed load; states other than AVAILABLE and LOST are
     * ignored.
     */
    override fun onInternetConnectionStateChanged(state: InternetConnectionState) {
        when (state) {
            InternetConnectionState.AVAILABLE -> {
                events.postValue(ViewEvent.ConnectionAvailable)
                requestTripsBasedOnPreviousError()
            }
            InternetConnectionState.LOST -> events.postValue(ViewEvent.ConnectionLost)
            else -> Unit
        }
    }

    /**
     * Rows are rebuilt with NOW so the date dividers start as for a fresh search, and isTripValid
     * is re-evaluated for every trip.
     */
    fun removeTrip(trip: Trip) {
        deleteTrip.deleteTrip(trip)
        actions.postValue(ViewAction.TripListReplaced(prepareListRows(LoadType.NOW)))
    }

    /**
     * Does nothing without both locations or a backward token, so once a backward search finds no
     * results this end stops paging.
     */
    fun requestBackwardTrips() {
        if (scheduleParams.hasStartAndEnd() && scheduleParams.hasBackwardTrips()) {
            previousTripsDisposable.clear()
            previousTripsDisposable.addDisposable(
                getTrips(
                    requestedSearchDate = null,
                    requestedSearchTime = null,
                    requestedContext = scheduleParams.backwardTripsParam,
                    loadType = LoadType.BACKWARD,
                    isUserRefreshTriggered = false
                )
            )
        }
    }

    fun requestForwardTrips() {
        if (scheduleParams.hasStartAndEnd() && scheduleParams.hasForwardTrips()) {
            laterTripsDisposable.clear()
            laterTripsDisposable.addDisposable(
                getTrips(
                    requestedSearchDate = null,
                    requestedSearchTime = null,
                    requestedContext = scheduleParams.forwardTripsParam,
                    loadType = LoadType.FORWARD,
                    isUserRefreshTriggered = false
                )
            )
        }
    }

    /**
     * Sends the searched date as yyyy-MM-dd and the stored time, and throws if either is null.
     */
    fun requestTrips(isUserRefreshTriggered: Boolean) {
        if (scheduleParams.hasStartAndEnd()) {
            updateConnectionFavoriteState()
            // A new search cancels the running one and any paging request, so a late response
            // cannot overwrite newer results.
            tripsDisposable.clear()
            laterTripsDisposable.clear()
            previousTripsDisposable.clear()
            tripsDisposable.addDisposable(
                getTrips(
                    requestedSearchDate = scheduleParams.searchDate!!.format("yyyy-MM-dd"),
                    requestedSearchTime = scheduleParams.searchTime!!,
                    requestedContext = null,
                    loadType = LoadType.NOW,
                    isUserRefreshTriggered = isUserRefreshTriggered
                )
            )
        }
    }

    /**
     * A retried NOW load counts as user-triggered, so its TripListUpdated carries updateTimeWheel
     * = true.
     */
    fun requestTripsBasedOnPreviousError() {
        when (previousErrorLoadType) {
            LoadType.BACKWARD -> requestBackwardTrips()
            LoadType.NOW -> requestTrips(true)
            LoadType.FORWARD -> requestForwardTrips()
            null -> {
                // do nothing
            }
        }
    }

    /**
     * Rows are rebuilt in the same way as in removeTrip, so the saved state shows through
     * isTripValid.
     */
    fun saveTrip(trip: Trip) {
        saveTrip.saveTrip(trip)
        actions.postValue(ViewAction.TripListReplaced(prepareListRows(LoadType.NOW)))
    }

    /**
     * A null or false favourite state counts as not yet a favourite, so the connection is added.
     */
    fun toggleConnectionFavorite() {
        if (isFavoriteConnection.value == true) removeConnectionFromFavorites()
        else addConnectionToFavorites()
    }
}
