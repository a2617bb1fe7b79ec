/*
 * Shows the trips for a schedule search: a header with origin, destination, date and depart/arrive
 * mode, a horizontal time wheel, the trip list, and banners for connectivity, errors and the
 * on-demand offer. User input (time wheel, reset, swap, calendar and station-search results)
 * changes viewModel.scheduleParams and then calls requestTrips. The view model answers through
 * LiveData actions and events, which fill the adapter and update banners and the wheel. Scrolling
 * the list pages in earlier or later trips and, once idle, moves the wheel and date label to the
 * visible trip. searchMode, tripIndex and scrollOffset are written by action handling and scroll
 * callbacks and read by the adapter observer to place the list after inserts.
 */
package ch.bls.vbe.features.schedule.travel

import app.analytics.TrackingEvent2
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import legs.LegIcons
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseFragment
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.features.schedule.travel.TripsViewModel.LoadType
import ch.bls.vbe.features.schedule.travel.TripsViewModel.ViewAction
import ch.bls.vbe.features.schedule.travel.TripsViewModel.ViewError
import ch.bls.vbe.features.schedule.travel.TripsViewModel.ViewEvent
import ch.bls.vbe.features.schedule.travel.timepicker.SliderLayoutManager
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory
import ch.bls.vbe.utils.ui.recycler.RecyclerViewDividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ScheduleTripsBinding
import app.datetime.format
import app.datetime.isToday
import app.datetime.isTomorrow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import java.util.concurrent.TimeUnit
import scrolling.ScrollOffsetListener
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle
import app.ui.schedule.ScheduleAdapter

@AndroidEntryPoint
class TripsFragment : TripsFragmentBase(), TripSelectionCallback, ScrollOffsetListener.Callback {

  /**
   * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView.
   * The getter uses !!, so any access outside that window throws instead of touching a stale view.
   */
  private var _binding: ScheduleTripsBinding? = null
  private val binding get() = _binding!!

  /**
   * Load type of the last TripListUpdated action. The adapter data observer reads it to decide how
   * to reposition the list after items change.
   */
  private var searchMode: LoadType = LoadType.NOW
  /**
   * Number of items the last update added: the new list size minus the adapter count before
   * setData. Backward loads use it to keep the previously first trip in place.
   */
  private var tripIndex: Int = 0
  /**
   * Latest pixel offset reported by ScrollOffsetListener. It becomes the offset when the list is
   * restored after a backward load.
   */
  private var scrollOffset: Int = 0

  private val viewModel: TripsViewModel by viewModels()

  private lateinit var tripListLayoutManager: LinearLayoutManager
  /**
   * Created in registerConnectivityListener and unregistered in onDestroy. It is also unregistered
   * before each re-creation, so a recreated view does not stack listeners.
   */
  private var internetHandler: InternetConnectionListenerHandlerFactory.InternetConnectionListenerHandler? = null
  private lateinit var tripsAdapter: TripListAdapter
  private lateinit var endlessScrollEventListener: PagingScrollListener
  private lateinit var timeWheelSliderAdapter: ScheduleAdapter
  private lateinit var sliderLayoutManager: SliderLayoutManager

  /**
   * Holds the view-bound subscriptions (banner timer, connectivity check). It is cleared in
   * onDestroyView so none of them reach a nulled binding.
   */
  private val disposables = CompositeDisposable()
  private val navArgs: TripsFragmentArgs by navArgs()

  /**
   * Runs once per fragment instance, not once per view. A view recreated from the back stack
   * therefore keeps the loaded trips and does not request them again.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Parameters and language must be on the view model before the first requestTrips below.
    viewModel.scheduleParams = navArgs.scheduleParams
    viewModel.languageCode = getString(R.string.global_server_languagecode)

    // Fills a missing date or time with the current moment; the header and calendar later
    // dereference searchDate with !!.
    setupScheduleParams()
    viewModel.requestTrips(false)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = ScheduleTripsBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * The connectivity listener is tied to the fragment's lifetime, not the view's, so it is
   * released here rather than in onDestroyView.
   */
  override fun onDestroy() {
    internetHandler?.unregister()
    super.onDestroy()
  }

  override fun onDestroyView() {
    // Subscriptions are disposed before the binding is nulled, so a pending timer cannot fire
    // against a null binding.
    disposables.clear()
    _binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // All observers use viewLifecycleOwner, so they detach with the view and are attached again on
    // each onViewCreated.
    observeViewModel()

    binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    binding.toolbar.title = getString(R.string.schedule_title)

    // The result keys must match those the calendar dialog puts into its bundle. The bundle
    // carries the depart/arrive choice and the chosen date.
    setFragmentResultListener("RESULT_KEY_CALENDAR_SELECTION") { _, bundle ->
      val departArriveSelector = bundle.getSerializable("DATA_KEY_DEPART_ARRIVE_SELECTOR") as DepartArriveSelector
      val date = bundle.getSerializable("DATA_KEY_DATE") as Date

      // Only arrival selections are logged; departure selections go straight to
      // applyDateSelection.
      if (departArriveSelector == DepartArriveSelector.Arrive) {
        analytics.logEvent(TrackingEvent2.SCHEDULE_TRIP_CALENDAR_SELECT_ARRIVAL)
      }

      applyDateSelection(departArriveSelector, date)
    }

    // Station search returns a complete ScheduleParams that replaces the current one. setupHeader
    // then refreshes the labels and rebinds the header listeners.
    setFragmentResultListener("STATION_SEARCH_RESULT_KEY") { _, result ->
      val loadParams = result.getSerializable("SCHEDULE_PARAMS_KEY") as ScheduleParams

      viewModel.scheduleParams = loadParams
      viewModel.requestTrips(true)

      setupHeader()
    }

    setFragmentResultListener("RESULT_KEY_SAVE_TRIPS") { _, result ->
      val trip = result.getSerializable("DATA_KEY_TRIP") as Trip

      // The boolean picks save or remove for the trip carried in the same result.
      if (result.getBoolean("DATA_KEY_SAVE_TRIP")) {
        viewModel.saveTrip(trip)
      } else {
        viewModel.removeTrip(trip)
      }
    }

    binding.myBuxiInfo.title.text =
      getString(R.string.schedule_trips_request_mybuxi_title)

    binding.myBuxiInfo.message.text =
      getString(R.string.schedule_trips_request_mybuxi_description)

    binding.myBuxiInfo.action.setText(R.string.schedule_trips_request_mybuxi_action)
    binding.myBuxiInfo.action.setOnClickListener(::onMyBuxiInfoClicked)

    // The accent color goes into a font tag so the trailing action text stands out in the banner
    // sentence. A period is appended inside the tag.
    val waitingActionLink =
      "<font color='${getAccentColorHex()}'>${getString(R.string.schedule_trips_mybuxi_waiting_action)}.</font>"

    val waitingDescriptionHtml =
      "${getString(R.string.schedule_trips_mybuxi_waiting_description)} $waitingActionLink"

    // Legacy mode is used to parse the inline font color into styled text.
    binding.myBuxiBanner.text.text =
      HtmlCompat.fromHtml(waitingDescriptionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)

    binding.myBuxiBanner.text.setOnClickListener(::onMyBuxiBannerClicked)
    binding.myBuxiBanner.price.text =
      "${getString(R.string.schedule_trips_pricequote_from)} ${Price(500, CurrencyEnum.CHF)}"

    registerConnectivityListener()
    setupRetryButton()
    setupHeader()
    setupTripList()
    setupTimeWheel()
  }

  //region Events

  private fun onMyBuxiInfoClicked(view: View) {
    openInfoPage(TrackingEvent2.SCHEDULE_TRIPS_MY_BUXI_INFO_CLICKED)
  }

  private fun onMyBuxiBannerClicked(view: View) {
    openInfoPage(TrackingEvent2.SCHEDULE_TRIPS_MY_BUXI_BANNER_CLICKED)
  }

  /**
   * Logs the given event, then opens the info URL in an external app.
   */
  private fun openInfoPage(event: TrackingEvent2) {
    analytics.logEvent(event)

    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(TripStationInfo.MyBuxiStation.url)

    // Starts the activity only when some activity can handle the URL, so a device without a
    // browser does nothing instead of crashing.
    if (intent.resolveActivity(requireActivity().packageManager) != null) {
      startActivity(intent)
    }
  }

  //endregion

  //region Navigation

  private fun navigateToStationSearch() {
    // Opened for result: the chosen stations come back through the STATION_SEARCH_RESULT_KEY
    // listener in onViewCreated.
    val navDirection = TripsFragmentDirections2.actionToStationSearch(
      viewModel.scheduleParams,
      false,
      false,
      false
    ).setStartedForResult(true)

    navigator.navigate(navDirection)
  }

  //endregion

  //region Connectivity

  private fun registerConnectivityListener() {
    // Uses the application context, because the handler outlives the view and lives until
    // onDestroy.
    val connectivityManager = requireContext().applicationContext
      .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    internetHandler?.unregister()
    // The view model is handed to the factory as the receiver of connectivity changes.
    internetHandler = InternetConnectionListenerHandlerFactory.create(
      connectivityManager,
      viewModel
    )

    internetHandler?.register()
  }

  //endregion

  //region Privates

  private fun observeViewModel() {
    observeLoading()
    observeFavorite()
    observeActions()
    observeError()
    observeEvents()
  }

  private fun setupRetryButton() {
    binding.internetStatusBar.setOnClickListener {
      // Tapping the status bar repeats the request that last failed.
      viewModel.requestTripsBasedOnPreviousError()
    }
  }

  private fun setupTripList() {
    binding.listRv.setHasFixedSize(true)

    tripListLayoutManager = LinearLayoutManager(activity)
    binding.listRv.layoutManager = tripListLayoutManager

    // The adapter reports row taps to this fragment through onTripSelected. The three lambdas
    // handle add to calendar, save (with the success notice) and remove.
    tripsAdapter = TripListAdapter(
      this,
      { trip ->
        LegIcons.addToCalendar(requireActivity(), trip)
      },
      { trip ->
        viewModel.saveTrip(trip)
        showSavedSuccess()
      },
      { trip ->
        viewModel.removeTrip(trip)
      }
    )

    // The observer is registered before the adapter is attached, so the first insert already goes
    // through the repositioning logic.
    tripsAdapter.registerAdapterDataObserver(createTripsObserver())
    binding.listRv.adapter = tripsAdapter

    binding.listRv.addItemDecoration(
      RecyclerViewDividerItemDecoration(
        context,
        R.drawable.divider
      ),
      0
    )

    // Feeds onScrolled, which keeps scrollOffset current for backward-load restores.
    binding.listRv.addOnScrollListener(ScrollOffsetListener(this))

    // Any scroll state change closes open swipe layouts. When scrolling stops, the time wheel is
    // synced to the visible trip. Reaching either end asks for earlier or later trips. Each action
    // handler calls setLoading(false) again so further paging can fire.
    endlessScrollEventListener = object : PagingScrollListener(tripListLayoutManager) {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        tripsAdapter.closeAllLayouts()
      }

      override fun onIdle() {
        updateTimeWheel()
      }

      override fun onReachedStart() {
        viewModel.requestBackwardTrips()
      }

      override fun onReachedEnd() {
        viewModel.requestForwardTrips()
      }
    }

    binding.listRv.addOnScrollListener(endlessScrollEventListener)
  }

  private fun setupTimeWheel() {
    // A snap triggers a request only if a scroll start came before it, and the flag is cleared on
    // that snap. Removing pending callbacks before posting means only the latest snap's runnable
    // runs. selectedIndex indexes the list from TimeSlotHelper.getTimeSlots().
    val timeWheelSmoothScroller = object : SliderLayoutManager.SliderCallback {

      private var scrollState = false
      private var selectedIndex = 0
      // The no-argument Handler binds to the current thread's looper, here the main thread,
      // because setup runs in onViewCreated.
      private val handler = Handler()
      private val updateDataTimeRunnable = Runnable {
        viewModel.scheduleParams.searchTime = TimeSlotHelper.getTimeSlots()[selectedIndex]
        viewModel.requestTrips(false)
      }

      override fun onScrollStarted() {
        scrollState = true
      }

      override fun onItemSnapped(index: Int) {
        if (scrollState) {
          scrollState = false
          handler.removeCallbacks(updateDataTimeRunnable)

          selectedIndex = index
          handler.post(updateDataTimeRunnable)
        }
      }
    }

    val itemClickCallback = object : ScheduleAdapter.ItemClickCallback {
      override fun onItemClicked(view: View) {
        // Reads the time text from the clicked row's second child. It is accepted only if it is
        // one of the known time slots; a blank or unknown text is ignored.
        val selectedTime = ((view as ViewGroup).getChildAt(1) as TextView?)?.text.toString()

        if (selectedTime.isNotBlank() && TimeSlotHelper.getTimeSlots().contains(selectedTime)) {
          viewModel.scheduleParams.searchTime = selectedTime
          viewModel.requestTrips(false)

          // Scrolls the wheel so the clicked slot moves into the selection after the request has
          // been sent.
          binding.timeWheelRv.layoutManager?.smoothScrollToPosition(
            binding.timeWheelRv,
            null,
            binding.timeWheelRv.getChildLayoutPosition(view)
          )
        }
      }
    }

    // The adapter starts at the current searchTime. scrollToCurrentTime is posted so it runs after
    // the RecyclerView has laid out.
    timeWheelSliderAdapter = ScheduleAdapter(
      binding.timeWheelRv,
      itemClickCallback,
      viewModel.scheduleParams.searchTime
    )

    sliderLayoutManager = SliderLayoutManager(requireActivity().baseContext, timeWheelSmoothScroller)

    binding.timeWheelRv.run {
      layoutManager = sliderLayoutManager
      adapter = timeWheelSliderAdapter

      // Paging slop makes the wheel less sensitive to small drags.
      setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
      post { timeWheelSliderAdapter.scrollToCurrentTime() }
    }
  }

  /**
   * Can be called more than once (after a station search). Each call resets the labels and rebinds
   * all header listeners.
   */
  private fun setupHeader() {
    binding.nowTv.text = getString(R.string.global_now)
    // Reset closes swipe layouts, sets date and time to now, moves the wheel and date label there,
    // reloads and logs the action.
    binding.resetContainer.setOnClickListener {
      tripsAdapter.closeAllLayouts()

      resetScheduleParamsToNow()

      timeWheelSliderAdapter.setStartTime(viewModel.scheduleParams.searchTime)
      // Relies on searchDate being non-null, which resetScheduleParamsToNow has just ensured.
      binding.dateLabel.text = formatDate(viewModel.scheduleParams.searchDate!!)
      binding.timeWheelRv.post { timeWheelSliderAdapter.scrollToCurrentTime() }

      viewModel.requestTrips(false)

      analytics.logEvent(TrackingEvent2.SCHEDULE_TRIPS_TIME_WHEEL_NOW)
    }

    binding.origLabelTv.text = getString(R.string.schedule_label_from)
    binding.destLabelTv.text = getString(R.string.schedule_label_to)
    binding.dateLabel.text = formatDate(viewModel.scheduleParams.searchDate!!)

    binding.departArriveLabel.text = getString(
      if (viewModel.scheduleParams.isArrivalTime) R.string.schedule_arrival_label
      else R.string.schedule_departure_label
    )

    // Both containers share one handler, which tells origin from destination by the clicked view's
    // id.
    binding.origContainerView.setOnClickListener(::onOriginClicked)
    binding.destContainerView.setOnClickListener(::onOriginClicked)

    binding.swapBtn.setOnClickListener(::onSwapClicked)
    binding.dateLayout.setOnClickListener(::onCalendarClicked)
    binding.favoriteBtn.setOnClickListener(::onFavoriteClicked)

    updateStationLabels()
  }

  /**
   * An endpoint that is a geo point shows the localized current-location text instead of a station
   * name.
   */
  private fun updateStationLabels() {
    binding.origNameTv.text =
      if (viewModel.scheduleParams.isStartGeoPoint) {
        getString(R.string.station_current_location_description)
      } else {
        viewModel.scheduleParams.startLocation?.locationName
      }

    binding.destNameTv.text =
      if (viewModel.scheduleParams.isEndGeoPoint) {
        getString(R.string.station_current_location_description)
      } else {
        viewModel.scheduleParams.endLocation?.locationName
      }
  }

  /**
   * If either the date or the time is missing, both are reset together, so they always describe
   * the same moment.
   */
  private fun setupScheduleParams() {
    if (viewModel.scheduleParams.searchDate == null ||
      viewModel.scheduleParams.searchTime == null
    ) {
      resetScheduleParamsToNow()
    }
  }

  private fun resetScheduleParamsToNow() {
    viewModel.scheduleParams.searchTime = TimeSlotHelper.getCurrentTime()
    viewModel.scheduleParams.searchDate = TimeSlotHelper.getCurrentDate()
  }

  /**
   * Used for arrival searches, so the latest arrivals end up at the bottom. When
   * hasForwardLoadTask is true the final row is skipped. For example, with 12 items the target is
   * position 10 with a forward task and 11 without.
   */
  private fun scrollListToLast(listView: RecyclerView, hasForwardLoadTask: Boolean) {
    val adapter = listView.adapter ?: return
    val layoutManager = listView.layoutManager as LinearLayoutManager

    val lastPosition = adapter.itemCount - if (hasForwardLoadTask) 2 else 1
    layoutManager.scrollToPosition(lastPosition)

    // Align the last item with the bottom edge once it has been laid out
    listView.post {
      // The view exists only after layout. The offset is the list height minus the item height,
      // which puts the item's bottom at the list's bottom: a 1600px list and a 200px row give an
      // offset of 1400.
      val lastView = layoutManager.findViewByPosition(lastPosition)

      if (lastView != null) {
        layoutManager.scrollToPositionWithOffset(
          lastPosition,
          listView.measuredHeight - lastView.measuredHeight
        )
      }
    }
  }

  private fun updateTimeWheel() {
    // Arrival searches read the last visible row and departure searches the first.
    val tripListPosition: Int = when (viewModel.scheduleParams.isArrivalTime) {
      true -> tripListLayoutManager.findLastVisibleItemPosition()
      else -> tripListLayoutManager.findFirstVisibleItemPosition()
    }.let { position ->
      when {
        // The position is clamped to 1..itemCount-2, so the first and last rows are never used.
        // For example, with 20 items, 0 becomes 1 and 19 becomes 18.
        position <= 0 -> 1

        position >= (tripListLayoutManager.itemCount - 1) -> tripListLayoutManager.itemCount - 2

        else -> position
      }
    }

    // Returns when the adapter has no trip at that position.
    val trip = tripsAdapter.getTripAt(tripListPosition) ?: return

    // The trip's date is written into scheduleParams.searchDate, while its scheduled time in HH:mm
    // only moves the wheel. scheduleParams.searchTime is left unchanged.
    val selectedTime = when (viewModel.scheduleParams.isArrivalTime) {
      true -> {
        viewModel.scheduleParams.searchDate = trip.lastLeg.arrivalDateTime?.toDate()
        trip.lastLeg.destination.dateTime?.scheduledDateTime?.toString("HH:mm")
      }
      false -> {
        viewModel.scheduleParams.searchDate = trip.firstLeg.departureDateTime?.toDate()
        trip.firstLeg.origin.dateTime?.scheduledDateTime?.toString("HH:mm")
      }
    }

    timeWheelSliderAdapter.setStartTime(selectedTime)
    timeWheelSliderAdapter.scrollToCurrentTime()
    binding.dateLabel.text = formatDate(viewModel.scheduleParams.searchDate!!)
  }

  private fun openCalendar() {
    analytics.logEvent(TrackingEvent2.SCHEDULE_TRIP_SHOW_CALENDAR)

    val selectedSelector =
      if (viewModel.scheduleParams.isArrivalTime) DepartArriveSelector.Arrive
      else DepartArriveSelector.Depart

    // Navigates only while this fragment is the current destination, so a second tap during a
    // transition does not navigate twice.
    if (findNavController().currentDestination?.id == R.id.tripsFragment) {
      val calenderNavDirection = TripsFragmentDirections2.actionToCalendarDialog(
        selectedSelector,
        viewModel.scheduleParams.searchDate!!
      )

      navigator.navigate(calenderNavDirection)
    }
  }

  private fun openConnectionFavoriteInfo() {
    if (findNavController().currentDestination?.id == R.id.tripsFragment) {
      val infoDialogNavDirection = TripsFragmentDirections2.actionToInfoDialog(
        getString(R.string.dialog_connection_favorite_info_title),
        getString(R.string.dialog_connection_favorite_info_message)
      )

      navigator.navigate(infoDialogNavDirection)
    }
  }

  /**
   * Applies the calendar result: label, arrival flag and date, then reloads. The search time is
   * not touched.
   */
  private fun applyDateSelection(
    departArriveSelector: DepartArriveSelector,
    date: Date
  ) {

    binding.departArriveLabel.text = when (departArriveSelector) {
      DepartArriveSelector.Depart -> getString(R.string.schedule_departure_label)
      DepartArriveSelector.Arrive -> getString(R.string.schedule_arrival_label)
    }

    viewModel.scheduleParams.isArrivalTime = departArriveSelector == DepartArriveSelector.Arrive
    viewModel.scheduleParams.searchDate = date
    binding.dateLabel.text = formatDate(viewModel.scheduleParams.searchDate!!)

    viewModel.requestTrips(false)
  }

  /**
   * Today and tomorrow get localized words; any other date is shown as day.month.year.
   */
  private fun formatDate(date: Date): String =
    when {
      date.isToday -> getString(R.string.global_today)
      date.isTomorrow -> getString(R.string.global_tomorrow)
      else -> date.format("dd.MM.yyyy")
    }

  private fun observeLoading() {
    // While loading, the overlay is shown and the error banner and info panel are hidden. Only the
    // overlay is hidden when loading ends.
    viewModel.loading.observe(viewLifecycleOwner) { show ->
      if (show) {
        showBannerFor(visible = false)

        binding.myBuxiInfo.root.visibility = View.GONE
        binding.loadingOverlay.root.visibility = View.VISIBLE
      } else {
        binding.loadingOverlay.root.visibility = View.GONE
      }
    }
  }

  private fun observeError() {
    viewModel.errors.observe(viewLifecycleOwner) { error ->
      if (error is ViewError.ExceptionError) {
        showSnackbar(getString(error.exception.code))
      }
    }
  }

  private fun observeFavorite() {
    viewModel.isFavoriteConnection.observe(viewLifecycleOwner) { isFavorite ->
      val favoriteDrawableResId = when (isFavorite) {
        true -> R.drawable.ic_filled_bookmark
        false -> R.drawable.ic_outlined_bookmark
      }

      binding.favoriteBtn.setImageResource(favoriteDrawableResId)
    }
  }

  private fun observeEvents() {
    viewModel.events.observe(viewLifecycleOwner) { event ->
      when (event) {
        is ViewEvent.ShowMyBuxiInfo -> {
          showMyBuxiInfo()
        }

        is ViewEvent.ShowMyBuxiBanner -> {
          showMyBuxiBanner()
        }

        is ViewEvent.HideMyBuxiBanner -> {
          binding.myBuxiBanner.root.visibility = View.GONE
        }

        is ViewEvent.FavoriteToggled -> {
          analytics.logEvent(event.event, event.param)
        }

        is ViewEvent.ConnectionAvailable -> {
          showOnlineBanner()
        }

        is ViewEvent.ShowFavoriteHint -> {
          openConnectionFavoriteInfo()
        }

        is ViewEvent.ConnectionLost -> {
          // A lost connection is checked again through checkInternetConnection before the offline
          // banner is shown. The subscription is held in disposables so it ends with the view.
          disposables += checkInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
              showOnlineBanner()
            } else {
              showOfflineBanner()
            }
          }
        }
      }
    }
  }

  private fun observeActions() {
    viewModel.actions.observe(viewLifecycleOwner) { action ->
      showOnlineBanner()

      when (action) {
        is ViewAction.ShowNoTripsAvailable -> {
          // Clears the list and stops the paging state. The error banner is shown without its
          // button; the retry text and listener are set but stay hidden.
          tripsAdapter.clearItems()

          endlessScrollEventListener.setLoading(false)

          showBannerFor(
            visible = true,
            title = getString(R.string.schedule_trips_request_error_title),
            description = getString(action.descriptionResId),
            showButton = false,
            buttonText = getString(R.string.global_retry),
            buttonClickListener = View.OnClickListener {
              viewModel.requestTripsBasedOnPreviousError()
            })
        }

        is ViewAction.TripListUpdated -> {
          showBannerFor(visible = false)

          binding.myBuxiInfo.root.visibility = View.GONE

          endlessScrollEventListener.setLoading(false)

          // A fresh NOW load resets the paging listener's running total so end detection starts
          // over.
          if (action.loadType == LoadType.NOW) {
            endlessScrollEventListener.resetPreviousTotal()
          }

          searchMode = action.loadType
          // Computed before setData while itemCount still holds the old size. For example, 10 old
          // and 15 new items give 5.
          tripIndex = action.tripListItems.size - tripsAdapter.itemCount
          // setData fires the adapter observer, which reads searchMode and tripIndex set just
          // above.
          tripsAdapter.setData(action.tripListItems)

          if (action.loadType == LoadType.NOW) {
            // For arrival searches this runs after the observer's jump to position 1 and moves the
            // list to its end.
            if (viewModel.scheduleParams.isArrivalTime) {
              scrollListToLast(
                binding.listRv,
                viewModel.scheduleParams.hasForwardTrips()
              )
            }

            // Moves the wheel back to the requested search time only when the action asks for it.
            if (action.updateTimeWheel) {
              timeWheelSliderAdapter.setStartTime(viewModel.scheduleParams.searchTime)
              timeWheelSliderAdapter.scrollToCurrentTime()
            }
          }
        }

        is ViewAction.ConnectivityErrorAction -> {
          // The exception carries string resource ids for the title, the full message and the
          // short message.
          val title = getString(action.connectivityException.title)
          val message = getString(action.connectivityException.code)
          val shortMessage = getString(action.connectivityException.shortMessage)

          showOfflineBanner()

          // Either a short snackbar or a full banner with a retry button, as the action decides.
          if (action.showSnackbar) {
            showSnackbar(shortMessage)
          } else {
            showBannerFor(
              visible = true,
              title = title,
              description = message,
              showButton = true,
              buttonText = getString(R.string.global_retry),
              buttonClickListener = View.OnClickListener {
                viewModel.requestTripsBasedOnPreviousError()
              })
          }
        }

        is ViewAction.TripListReplaced -> {
          // Replaces the items only; banners, paging state and the scroll fields are left as they
          // are.
          tripsAdapter.setData(action.tripListItems)
        }
      }
    }
  }

  /**
   * Every call overwrites all fields, including the click listener (null removes it). The "undef"
   * defaults only appear in the hidden banner.
   */
  private fun showBannerFor(
    visible: Boolean,
    title: String = "undef",
    description: String = "undef",
    showButton: Boolean = true,
    buttonText: String = "undef",
    buttonClickListener: View.OnClickListener? = null
  ) {
    binding.errorContainer.titleTv.text = title
    binding.errorContainer.messageTv.text = description
    binding.errorContainer.actionButton.text = buttonText
    binding.errorContainer.actionButton.setOnClickListener(buttonClickListener)
    binding.errorContainer.actionButton.visibility =
      if (showButton) View.VISIBLE else View.GONE
    binding.errorContainer.root.visibility =
      if (visible) View.VISIBLE else View.GONE
  }

  //endregion

  //region LiveData actions and events

  private fun showOfflineBanner() {
    // Colors, icon, text and retry button are updated on every call. The slide-in runs only when
    // the bar was not already visible.
    binding.internetStatusBar.setBackgroundColor(
      ResourcesCompat.getColor(
        resources,
        R.color.error,
        null
      )
    )

    binding.internetStatusIc.setImageResource(R.drawable.ic_offline)
    binding.internetStatusTv.text = getString(R.string.global_you_are_offline)

    binding.retryRequestBtn.visibility = View.VISIBLE

    if (binding.internetStatusBar.visibility == View.VISIBLE) {
      return
    }

    binding.internetStatusBar.visibility = View.VISIBLE

    // Slides in from one bar height below its place over 100 ms. fillAfter keeps it at the end
    // position.
    val animation = TranslateAnimation(0f, 0f, binding.internetStatusBar.height.toFloat(), 0f)
    animation.duration = 100L
    animation.fillAfter = true

    binding.internetStatusBar.startAnimation(animation)
  }

  private fun showOnlineBanner() {
    // Returns when the bar is not showing, so there is nothing to dismiss.
    if (binding.internetStatusBar.visibility != View.VISIBLE) {
      return
    }

    binding.internetStatusBar.setBackgroundColor(
      ResourcesCompat.getColor(
        resources,
        R.color.colorPrimary,
        null
      )
    )

    binding.internetStatusIc.setImageResource(R.drawable.ic_online)
    binding.internetStatusTv.text = getString(R.string.global_you_are_online_again)

    binding.retryRequestBtn.visibility = View.GONE

    // After 2 s the bar slides down by its own height over 500 ms, and it is set to GONE when the
    // animation ends.
    val animation = TranslateAnimation(0f, 0f, 0f, binding.internetStatusBar.height.toFloat())
    animation.duration = 500L
    animation.startOffset = 2000L
    animation.fillAfter = true

    animation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation?) {}

      override fun onAnimationEnd(animation: Animation) {
        binding.internetStatusBar.visibility = View.GONE
      }

      override fun onAnimationStart(animation: Animation) {}
    })

    binding.internetStatusBar.startAnimation(animation)
  }

  private fun showMyBuxiInfo() {
    // The info panel replaces the list: the items are cleared and the error banner is hidden
    // before the panel is shown.
    tripsAdapter.clearItems()

    showBannerFor(visible = false)

    binding.myBuxiInfo.root.visibility = View.VISIBLE

    analytics.logEvent(TrackingEvent2.SCHEDULE_TRIPS_MY_BUXI_INFO_SHOWN)
  }

  private fun showMyBuxiBanner() {
    binding.myBuxiBanner.root.visibility = View.VISIBLE

    analytics.logEvent(TrackingEvent2.SCHEDULE_TRIPS_MY_BUXI_BANNER_SHOWN)
  }

  private fun showSnackbar(message: String) {
    SnackbarBuilder()
      .view(binding.coordinatorLayout)
      .message(message)
      .style(
        SnackbarStyle(
          R.color.errorSnackbarBackground,
          R.color.errorSnackbarBackground,
          R.color.errorSnackbarText
        )
      )
      .duration(-1)
      .build()
      .show()
  }

  /**
   * Fades the saved notice in and fades it out again after two seconds on the main thread. The
   * timer is in disposables so it cannot run after the view is gone.
   */
  private fun showSavedSuccess() {
    binding.tripSavedSuccessMessage.text =
      getString(R.string.schedule_trips_saved_journey_success_message)

    TransitionManager.beginDelayedTransition(
      binding.contentContainer,
      Fade(Fade.IN)
    )

    binding.tripSavedSuccess.visibility = View.VISIBLE

    disposables += Completable.timer(2, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        TransitionManager.beginDelayedTransition(
          binding.contentContainer,
          Fade(Fade.OUT)
        )

        binding.tripSavedSuccess.visibility = View.GONE
      }
  }

  //endregion

  //region  Onclick listeners
  private fun onOriginClicked(view: View) {
    // The flag is true only for the origin container, so the station search focuses the matching
    // field.
    viewModel.scheduleParams.isFocusOnFromMask = view.id == R.id.orig_container_view

    navigateToStationSearch()
  }

  private fun onSwapClicked(view: View) {
    // Swaps the stations in the parameters and relabels the header before clearing the list. It
    // then reloads and records both stations in the search history.
    viewModel.scheduleParams.swapStartAndEnd()
    updateStationLabels()

    tripsAdapter.clearItems()

    viewModel.requestTrips(false)
    viewModel.addStationsToSearchHistory()

    analytics.logEvent(TrackingEvent2.SCHEDULE_TRIPS_SWAP_DIRECTION)
  }

  private fun onCalendarClicked(view: View) {
    openCalendar()
  }

  private fun onFavoriteClicked(view: View) {
    viewModel.toggleConnectionFavorite()
  }

  //endregion

  // region Accent color helper

  private fun getAccentColorHex(): String {
    // %x formats the packed ARGB int as lowercase hex without padding.
    val colorHex = "%x".format(requireContext().getColor(R.color.colorAccent))

    // The first hex digit of the ARGB value is replaced by '#'
    return colorHex.replaceRange(0, 1, "#")
  }

  //endregion

  override fun onScrolled(scrollOffset: Int) {
    this.scrollOffset = scrollOffset
  }

  /**
   * Opens the detail sheet only while this fragment is current. It passes the trip, the search
   * date (non-null by the earlier setup) and the stopover name if there is one.
   */
  override fun onTripSelected(trip: Trip) {
    if (findNavController().currentDestination?.id == R.id.tripsFragment) {
      val tripDetailSheetDirection = TripsFragmentDirections2.actionToTripDetailsBottomSheet(
        trip,
        viewModel.scheduleParams.searchDate!!,
        viewModel.scheduleParams.stopoverLocation?.locationName
      )

      navigator.navigate(tripDetailSheetDirection)
    }
  }

  /**
   * Repositions the list after adapter changes, based on the last load type. NOW jumps to position
   * 1, row 0 at the top. BACKWARD acts only when the user is at the very top: it jumps to
   * tripIndex + 1 with the saved offset, so the previously first trip stays put. For example, 5
   * prepended trips give position 6. Forward loads leave the position unchanged.
   */
  private fun createTripsObserver(): RecyclerView.AdapterDataObserver {
    return object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        when (searchMode) {
          LoadType.NOW -> {
            tripListLayoutManager.scrollToPositionWithOffset(1, 0)
          }
          LoadType.BACKWARD -> {
            val firstVisibleItemPosition =
              (binding.listRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            if (firstVisibleItemPosition == 0) {
              tripListLayoutManager.scrollToPositionWithOffset(tripIndex + 1, scrollOffset)
            }
          }
          else -> Unit
        }
      }

      /**
       * Removals during a NOW load also return the list to position 1; other load types leave it
       * unchanged.
       */
      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        when (searchMode) {
          LoadType.NOW -> {
            tripListLayoutManager.scrollToPositionWithOffset(1, 0)
          }
          else -> Unit
        }
      }
    }
  }

  // endregion
}
