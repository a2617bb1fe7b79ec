/*
 * Drives a journey search screen with from, optional via and to text fields above a list of
 * stations. Typing in a focused field asks StationSearchViewModel either to search for the text or
 * to reload the default stations. Picking a row, pressing Enter or taking the device position
 * writes a LocationElement into the focused field and into the view model's scheduleParams.
 * submitSearch then navigates once start and end are set, and via too if it is shown. Text that
 * code writes into a field is kept out of the search by the one-shot ignoreTextChange flag.
 * Location updates start in onStart or from the location row, and stop in onStop or on a Retry
 * event.
 */
package ch.bls.vbe.features.station.search

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import android.content.res.ColorStateList
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.utils.extentions.hideKeyboard
import ch.bls.vbe.utils.extentions.showKeyboard
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.FragmentScheduleSearchBinding
import app.error.ErrorMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.location.LocationAdapter
import app.location.LocationItem
import app.location.StationSearchDirections
import app.location.StationSearchFragmentArgs
import app.location.StationSearchHiltBase
import logging.Logger2
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle
import app.ui.util.forceShowPopupIcons

/**
 * All route state lives in viewModel.scheduleParams, so the chosen locations outlast view
 * recreation. The view itself exists only between onCreateView and onDestroyView.
 */
class StationSearchFragment : StationSearchHiltBase() {

    /**
     * Non-null only between onCreateView and onDestroyView. requireBinding throws outside that
     * window, so a callback that can arrive later has to check binding itself, as the location
     * callback does.
     */
    private var binding: FragmentScheduleSearchBinding? = null

    private val viewModel: StationSearchViewModel by viewModels()
    private val navArgs: StationSearchFragmentArgs by navArgs()
    /**
     * Holds the permission-chain subscription started from the location row. onStop clears it, so
     * an answer that arrives after the screen stops is dropped.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created in setupResultsList. The stations observer registered just before it in
     * onViewCreated only receives values once the view lifecycle is started, so the adapter exists
     * by then.
     */
    private lateinit var adapter: LocationAdapter

    /**
     * One-shot guard. While true, the next onSearchTextChanged call only resets it to false and
     * does not search. It is set before each programmatic setText in setLocationText and swapText,
     * so filling a field from code does not start a new search.
     */
    private var ignoreTextChange = false

    /**
     * True only while waiting for a fix the user asked for. The location callback drops results
     * while it is false, so the updates begun in onStart never fill a field on their own.
     */
    private var locating: Boolean = false

    companion object

    private fun setupResultsList() {

        requireBinding().locationsList.layoutManager = LinearLayoutManager(context)

        // The !! throws if getDrawable returns null for the divider resource.
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )

        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_items_station_search
            )!!
        )

        requireBinding().locationsList.addItemDecoration(dividerItemDecoration)

        // Row taps select the location. Star taps toggle the favorite and pass the same exclusion
        // list and via flag that loads use, so the refreshed list stays filtered the same way.
        adapter = LocationAdapter(
            itemClickConsumer = { selectLocation(it) },
            favoriteToggleConsumer = { locationItem ->
                viewModel.toggleFavorite(
                    locationItem,
                    itemsToExclude = collectLocations(),
                    shouldStationsOnly = isViaFocused()
                )
            }
        )

        // Whenever the adapter reports inserted rows, the list jumps back to the first one, so new
        // results are never shown scrolled halfway down.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                requireBinding().locationsList.scrollToPosition(0)
            }
        })

        requireBinding().locationsList.adapter = adapter
        // Logged once per view creation, with the number of favorites the view model holds at that
        // moment.
        logFavoritesLoaded()
    }

    private fun logFavoritesLoaded() {
        analytics.logEvent(
            TrackingEvent2.SCHEDULE_SEARCH_STATION_FAVORITES_LOADED,
            bundleOf(EventParam.STATIONS.typeName to viewModel.favoriteStations.size)
        )
    }

    /**
     * When this is true, navigateNext hands the params back as a fragment result instead of moving
     * on, unless one of the earlier branches there matches first.
     */
    private fun shouldAddViaAfterResults() = navArgs.isStartedForResult

    private fun logAddViaClicked() {
        analytics.logEvent(
            TrackingEvent2.SCHEDULE_SEARCH_ADD_VIA,
            bundleOf(EventParam.AFTER_RESULTS.typeName to shouldAddViaAfterResults())
        )
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner) { handleError(it) }
    }

    private fun observeViewModel() {
        observeErrors()

        viewModel
            .viewEvents
            .observe(viewLifecycleOwner) {
                // Only Retry is acted on: it stops updates and greys out the location row. All
                // other view events are ignored here.
                when (it) {
                    is StationSearchViewModel.ViewEvent.Retry -> {
                        resetLocatingState()
                    }
                    else -> {
                    }
                }
            }

        // Each emission replaces the whole list. getSearchResults reads the same LiveData value
        // when Enter is pressed.
        viewModel.stationsLiveData.observe(viewLifecycleOwner) { stations ->
            adapter.setData(stations)
        }

        // Each event arrives paired with the new favorite state, which is logged as IS_ADDED.
        viewModel
            .toggleEvents
            .observe(viewLifecycleOwner) { (event, isFavorite) ->
                analytics.logEvent(event, bundleOf(EventParam.IS_ADDED.typeName to isFavorite))
            }
    }

    /**
     * Goes back one destination without setting a fragment result, so a caller waiting for one
     * receives nothing.
     */
    private fun closeScreen() {
        hideKeyboard()
        findNavController().navigateUp()
    }

    /**
     * The LocationElement is built from longitude and latitude alone. setLocationText stores it in
     * whichever field has focus, and it is then submitted and focus moves on, exactly as when a
     * list row is picked.
     */
    private fun onCurrentLocation(location: Location) {
        analytics.logEvent(TrackingEvent2.SCHEDULE_SEARCH_CURRENT_LOCATION)
        setLocationText(
            LocationElement(null, null, location.longitude, location.latitude, null)
        )
        submitSearch()
        moveFocus()
    }

    /**
     * The flag covers only one text change, so swapText sets it again before the second field.
     */
    private fun swapLocations() {
        analytics.logEvent(TrackingEvent2.SCHEDULE_SEARCH_SWAP_DIRECTION)
        ignoreTextChange = true
        swapText()
        // After a swap, start and end may both already be set, so submitSearch can navigate at
        // once. Otherwise moveFocus takes the user to the empty field.
        submitSearch()
        moveFocus()
    }

    /**
     * Does nothing when focus is lost. On gaining focus it shows the field's prompt in textFocus
     * and then branches on the text. Blank text reloads the default stations. The current-location
     * label counts as a placeholder: the stored location is removed and the field is cleared so
     * the user can type. Any other text re-runs the search for it. The value lambdas read
     * scheduleParams when focus changes, not when the listener is set up.
     */
    private fun handleFocusChange(
        hasFocus: Boolean,
        defaultText: String,
        value: LocationElement?,
        editText: EditText
    ) {
        if (!hasFocus) {
            return
        }
        requireBinding().textFocus.text = defaultText
        val text = editText.text.toString()
        when {
            text.isBlank() -> {
                viewModel.loadStations(collectLocations(), isViaFocused())
            }
            text == getString(R.string.station_current_location_description) -> {
                viewModel.scheduleParams.removeLocation(value)
                editText.text.clear()
                viewModel.loadStations(collectLocations(), isViaFocused())
            }
            else -> {
                viewModel.searchStations(
                    editText.text.toString(),
                    isViaFocused(),
                    collectLocations()
                )
            }
        }
    }

    /**
     * Acts only on the release of Enter and returns true to consume it; all other keys, including
     * the Enter press itself, return false. If the field does not yet hold a station or
     * coordinate, the first current result is taken, so typing a name and pressing Enter picks the
     * top match. With no results the typed text is left as it is, and submitSearch only navigates
     * if the params are already complete.
     */
    private fun handleEnterKey(
        isLocationAStationOrCoordination: Boolean,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            if (!isLocationAStationOrCoordination && getSearchResults().isNotEmpty()) {
                setLocationText(getSearchResults().first().locationElement!!)
            }
            submitSearch()
            moveFocus()
            return true
        }
        return false
    }

    /**
     * Each field's watcher calls this on every edit, and the order of the checks matters. The
     * ignore flag is consumed first, so a programmatic setText never searches. The
     * current-location label is left alone, blank text reloads the defaults and any other text is
     * searched. fromFocused is true only for the via field.
     */
    private fun onSearchTextChanged(s: CharSequence, fromFocused: Boolean) {
        when {
            ignoreTextChange -> ignoreTextChange = false
            s.toString() == getString(R.string.station_current_location_description) -> {
                // do nothing
            }
            s.isBlank() -> {
                viewModel.loadStations(collectLocations(), isViaFocused())
            }
            else -> {
                viewModel.searchStations(s.toString(), fromFocused, collectLocations())
            }
        }
    }

    /**
     * Uses the same three steps as Enter and the current position: store the location in the
     * focused field, try to navigate, then move to the next empty field.
     */
    private fun selectLocation(locationElement: LocationElement) {
        setLocationText(locationElement)
        submitSearch()
        moveFocus()
    }

    /**
     * Only the first menu item is handled, as add via, and its title is set here in code. Any
     * other item goes to the fragment's onContextItemSelected.
     */
    private fun showMenu(anchor: View) {
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.PopupMenuStyle)
        val popupMenu = PopupMenu(contextThemeWrapper, anchor, Gravity.END)
        popupMenu.inflate(R.menu.menu_station_search)
        val item = popupMenu.menu.getItem(0)
        item.title = getString(R.string.schedule_menu_add_via)
        popupMenu.setOnMenuItemClickListener {
            when (it) {
                item -> {
                    logAddViaClicked()
                    setViaVisible(true)
                    // Focus jumps to via only when start and end are already set; otherwise it
                    // stays put so the user can finish those first.
                    if (viewModel.scheduleParams.hasStartAndEnd()) {
                        requireBinding().textInputVia.requestFocus()
                    }
                    true
                }
                else -> super.onContextItemSelected(it)
            }
        }
        popupMenu.forceShowPopupIcons()
        popupMenu.show()
    }

    /**
     * The navigation flags are checked in a fixed priority: the two fixed-param flags, then
     * subscription search, then started-for-result, and the trip list otherwise. For example, a
     * screen opened with isMfkSearch and isStartedForResult both true goes to the Mfk selection
     * and never returns a result.
     */
    private fun navigateNext() {
        when {
            hasFixedParams() || isLocationFixed() -> {
                val action = StationSearchDirections.actionToMfkSelection(
                    viewModel.scheduleParams,
                    hasFixedParams(),
                    isLocationFixed(),
                    false
                )
                navigator.navigate(action)
            }
            shouldNavigateToResults() -> {
                val action = StationSearchDirections.actionToSubscriptionSelection(
                    viewModel.scheduleParams,
                )
                navigator.navigate(action)
            }
            shouldAddViaAfterResults() -> {
                // The caller reads these keys in its fragment result listener, so they must stay
                // the same on both sides. The params travel back as a Serializable.
                val bundle = Bundle()
                bundle.putSerializable(
                    "SCHEDULE_PARAMS_KEY",
                    viewModel.scheduleParams
                )
                setFragmentResult("STATION_SEARCH_RESULT_KEY", bundle)
                findNavController().popBackStack()
            }
            else -> {
                val action =
                    StationSearchDirections.actionToTripList(viewModel.scheduleParams)
                navigator.navigate(action)
            }
        }
    }

    /**
     * Setting locating lets the callback accept the next fix. The spinner replaces the icon until
     * a fix arrives or a Retry event runs resetLocatingState. The callback and onStop each call
     * cancelRetry, undoing the scheduleRetry made here.
     */
    private fun startLocating() {
        locating = true
        baseActions.requestLocationUpdates(createLocationCallback())
        viewModel.scheduleRetry()
        requireBinding().currentLocationSpinner.visibility = View.VISIBLE
        requireBinding().currentLocationIcon.visibility = View.INVISIBLE
    }

    /**
     * Navigates only when start and end are both set and via is either hidden or filled. With via
     * shown but empty nothing happens here, and the caller's moveFocus then takes the user to the
     * via field. Search history is saved before leaving.
     */
    private fun submitSearch() {
        if (viewModel.scheduleParams.hasStartAndEnd() && (requireBinding().layoutVia.visibility != View.VISIBLE || viewModel.scheduleParams.stopoverLocation != null)) {
            viewModel.addStationsToSearchHistory()
            hideKeyboard()
            // root_layout is looked up in the host activity. If it is not found, or the keyboard
            // is already down, navigation happens at once.
            val p = activity?.findViewById<RelativeLayout>(R.id.root_layout)?.viewTreeObserver
            if (baseActions.isKeyboardVisible() && p != null) {
                // wait until the keyboard is hidden before navigating
                p.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // The listener removes itself on the first layout pass where the keyboard is
                    // gone, so navigateNext runs only once.
                    override fun onGlobalLayout() {
                        if (!baseActions.isKeyboardVisible()) {
                            p.removeOnGlobalLayoutListener(this)
                            navigateNext()
                        }
                    }
                })
            } else {
                navigateNext()
            }
        }
    }

    /**
     * The field is filled from scheduleParams before its watcher is attached, so this setText
     * starts no search. A geo point shows the current-location label, a station or coordinate
     * shows its name, and anything else leaves the field empty.
     */
    private fun setupToField() {
        requireBinding().textLabelTo.text = getString(R.string.schedule_label_to)
        val textInputTo = requireBinding().textInputTo
        val result = when {
            viewModel.scheduleParams.isEndGeoPoint -> {
                getString(R.string.station_current_location_description)
            }
            viewModel.scheduleParams.isEndStation || viewModel.scheduleParams.isEndCoordinate -> {
                viewModel.scheduleParams.endLocation?.locationName
            }
            else -> {
                null
            }
        }
        textInputTo.setText(result)

        // The stored end is cleared first. Clearing the text then reaches onSearchTextChanged as a
        // blank edit, which reloads the default stations.
        requireBinding().removeToTextContainer.setOnClickListener {
            viewModel.scheduleParams.endLocation = null
            requireBinding().textInputTo.text.clear()
            requireBinding().textInputTo.requestFocus()
        }

        // Matches the initial text; afterTextChanged keeps the button in step after that.
        requireBinding().removeToTextContainer.visibility =
            if (requireBinding().textInputTo.text.isNullOrBlank()) View.INVISIBLE else View.VISIBLE

        textInputTo.setOnFocusChangeListener { _, hasFocus ->
            handleFocusChange(
                hasFocus,
                getString(R.string.schedule_choose_to),
                value = viewModel.scheduleParams.endLocation,
                editText = requireBinding().textInputTo

            )
        }

        textInputTo.setOnKeyListener { _, keyCode, event ->
            handleEnterKey(
                viewModel.scheduleParams.isEndStation || viewModel.scheduleParams.isEndCoordinate,
                keyCode,
                event
            )
        }

        // isFocusOnFromMask decides whether from or to starts focused. The keyboard only appears
        // after the delay in requestFocusKeyboard.
        if (!viewModel.scheduleParams.isFocusOnFromMask) {
            requireBinding().textInputTo.requestFocus()
            requestFocusKeyboard(requireBinding().textInputTo)
        }

        textInputTo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                requireBinding().removeToTextContainer.visibility =
                    if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                // Emptying the field drops the stored end only while the user is in this field. A
                // programmatic clear of an unfocused field keeps the stored end.
                if (requireBinding().textInputTo.hasFocus() && s.isNullOrBlank()) {
                    viewModel.scheduleParams.endLocation = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Passes false, so to and from edits never search in via mode.
                onSearchTextChanged(s, false)
            }
        })
    }

    /**
     * Mirrors setupToField for the start location. An unset start shows an empty string, and from
     * takes the first focus when isFocusOnFromMask is true.
     */
    private fun setupFromField() {
        requireBinding().textLabelFrom.text = getString(R.string.schedule_label_from)
        val textInputFrom = requireBinding().textInputFrom
        val result = when {
            viewModel.scheduleParams.isStartGeoPoint -> {
                getString(R.string.station_current_location_description)
            }
            viewModel.scheduleParams.isStartCoordinate || viewModel.scheduleParams.isStartStation -> {
                viewModel.scheduleParams.startLocation?.locationName
            }
            else -> ""
        }
        textInputFrom.setText(result)

        requireBinding().removeFromTextContainer.setOnClickListener {
            viewModel.scheduleParams.startLocation = null
            requireBinding().textInputFrom.text.clear()
            requireBinding().textInputFrom.requestFocus()
        }

        requireBinding().removeFromTextContainer.visibility =
            if (requireBinding().textInputFrom.text.isNullOrBlank()) View.INVISIBLE else View.VISIBLE

        textInputFrom.setOnFocusChangeListener { _, hasFocus ->

            handleFocusChange(
                hasFocus,
                getString(R.string.schedule_choose_from),
                value = viewModel.scheduleParams.startLocation,
                editText = requireBinding().textInputFrom
            )
        }

        textInputFrom.setOnKeyListener { _, keyCode, event ->
            handleEnterKey(
                viewModel.scheduleParams.isStartStation || viewModel.scheduleParams.isStartCoordinate,
                keyCode,
                event
            )
        }

        if (viewModel.scheduleParams.isFocusOnFromMask) {
            requireBinding().textInputFrom.requestFocus()
            requestFocusKeyboard(requireBinding().textInputFrom)
        }

        textInputFrom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                requireBinding().removeFromTextContainer.visibility =
                    if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                if (requireBinding().textInputFrom.hasFocus() && s.isNullOrBlank()) {
                    viewModel.scheduleParams.startLocation = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onSearchTextChanged(s, false)
            }
        })
    }

    /**
     * Empty when the LiveData has not emitted yet.
     */
    private fun getSearchResults(): List<LocationItem> =
        viewModel.stationsLiveData.value ?: emptyList()

    /**
     * Chains two prompts. If needsLocationPermission is true, the permission request's answer is
     * passed on; otherwise true is passed on. A true then asks for high-accuracy location, whose
     * answer becomes the result, while a false skips that step and ends as false. For example, a
     * needed permission that is denied gives false, and a permission that is not needed gives the
     * high-accuracy answer.
     */
    private fun checkLocationPermissions(): Single<Boolean> {
        return Single
            .just(hasLocationPermission())
            .flatMap { if (it) baseActions.requestLocationPermission() else Single.just(true) }
            .flatMap { if (it) baseActions.requestHighAccuracyLocation() else Single.just(false) }
    }

    /**
     * Writes to whichever of the three fields has focus. setText runs before the location is
     * stored, because the watcher nulls the stored location when a focused field's text is blank;
     * storing it afterwards means the new value survives.
     */
    private fun setLocationText(value: LocationElement) {
        ignoreTextChange = true

        val text = if (value.isAGeoPoint()) {
            getString(R.string.station_current_location_description)
        } else {
            value.locationName
        }
        when {
            requireBinding().textInputFrom.hasFocus() -> {
                requireBinding().textInputFrom.setText(text)
                viewModel.scheduleParams.startLocation = value
            }
            requireBinding().textInputVia.hasFocus() -> {
                requireBinding().textInputVia.setText(text)
                viewModel.scheduleParams.stopoverLocation = value
            }
            requireBinding().textInputTo.hasFocus() -> {
                requireBinding().textInputTo.setText(text)
                viewModel.scheduleParams.endLocation = value
            }
        }
    }

    /**
     * Used while via is focused: the row turns grey and stops taking clicks.
     * showCurrentLocationEnabled undoes this when focus leaves via.
     */
    private fun showLocationDisabled() {
        requireBinding().currentLocationSpinner.visibility = View.INVISIBLE
        requireBinding().currentLocationIcon.setImageResource(R.drawable.ic_location_disabled)
        requireBinding().currentLocationIcon.visibility = View.VISIBLE
        requireBinding().currentLocationName.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.disabled,
                null
            )
        )
        requireBinding().currentLocation.setClickable(false)
    }

    /**
     * Tints and enables btnMenu. setViaVisible disables it while via is shown, so the add-via menu
     * cannot be opened a second time.
     */
    private fun tintLocationButton(enabled: Boolean) {
        val colorId = if (enabled) {
            R.color.colorAccent
        } else {
            R.color.disabled
        }
        requireBinding().btnMenu.imageTintList =
            ColorStateList.valueOf(resources.getColor(colorId, null))
        requireBinding().btnMenu.isEnabled = enabled
    }

    private fun showCurrentLocationEnabled() {
        requireBinding().currentLocationSpinner.visibility = View.INVISIBLE
        requireBinding().currentLocationIcon.setImageResource(R.drawable.ic_my_location)
        requireBinding().currentLocationIcon.visibility = View.VISIBLE
        requireBinding().currentLocationName.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorAccent,
                null
            )
        )
        requireBinding().currentLocation.setClickable(true)
    }

    /**
     * The location row starts locating at once when canUseCurrentLocation holds. Otherwise it
     * first runs the permission chain and starts only on a true result. Errors from that chain are
     * only logged.
     */
    private fun setupButtons() {
        requireBinding().btnBackCancel.setOnClickListener { closeScreen() }

        requireBinding().exchangeLocationIcon.setOnClickListener { swapLocations() }
        requireBinding().currentLocation.setOnClickListener {
            if (canUseCurrentLocation()) {
                startLocating()
            } else {
                disposables += checkLocationPermissions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { Logger2.logException(it) },
                        onSuccess = { ok ->
                            if (ok) {
                                startLocating()
                            }
                        }
                    )
            }
        }
    }

    /**
     * The params are swapped before the texts, and both texts are read before the first setText.
     * Each setText reaches onSearchTextChanged, so the flag is armed before each of them.
     */
    private fun swapText() {
        viewModel.scheduleParams
            .swapStartAndEnd()

        val fromText = requireBinding().textInputFrom.text
        val toText = requireBinding().textInputTo.text
        requireBinding().textInputTo.setText(fromText)
        ignoreTextChange = true
        requireBinding().textInputFrom.setText(toText)
    }

    /**
     * Throws when there is no view, that is before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): FragmentScheduleSearchBinding = binding!!

    /**
     * Builds the exclusion list the view model receives. When via is set, only via is returned;
     * otherwise start and end, whichever are set. For example, start A, via B, end C gives [B],
     * and start A, no via, end unset gives [A].
     */
    private fun collectLocations(): List<LocationElement> {
        val from = viewModel.scheduleParams.startLocation
        val via = viewModel.scheduleParams.stopoverLocation
        val to = viewModel.scheduleParams.endLocation
        val locations: MutableList<LocationElement> = mutableListOf()
        when {
            via != null -> locations.add(via)
            else -> {
                from?.let(locations::add)
                to?.let(locations::add)
            }
        }
        return locations
    }

    /**
     * True only when high-accuracy location is on and needsLocationPermission reports false, so no
     * prompt is needed.
     */
    private fun canUseCurrentLocation() = baseActions.isHighAccuracyLocationEnabled() && !hasLocationPermission()

    /**
     * onStart and startLocating both use callbacks built here. A fix is used only while locating
     * is true and the view exists. It then clears locating, so only the first fix fills a field.
     * It also cancels the pending retry, restores the location row and passes the point to
     * onCurrentLocation.
     */
    private fun createLocationCallback(): LocationCallback {
        return object : LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult) {
                val location = locationResult.lastLocation
                if (!locating || binding == null || location == null) {
                    return
                }
                locating = false
                viewModel.cancelRetry()
                requireBinding().currentLocationSpinner.visibility = View.INVISIBLE
                requireBinding().currentLocationIcon.setImageResource(R.drawable.ic_my_location)
                requireBinding().currentLocationIcon.visibility = View.VISIBLE
                requireBinding().currentLocationName.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )
                onCurrentLocation(location)
            }
        }
    }

    /**
     * Works like the other two fields, with three differences. Focusing via disables the
     * current-location row. The watcher passes true, so via edits search in via mode. A separate
     * button removes the whole via row.
     */
    private fun setupViaField() {
        requireBinding().textLabelVia.text = getString(R.string.global_via)
        val textInputVia = requireBinding().textInputVia
        val result = when {
            viewModel.scheduleParams.isStopoverGeoPoint -> {
                getString(R.string.station_current_location_description)
            }
            viewModel.scheduleParams.isStopoverStation || viewModel.scheduleParams.isStopoverCoordinate -> {
                viewModel.scheduleParams.stopoverLocation?.locationName
            }
            else -> {
                null
            }
        }
        textInputVia.setText(result)

        requireBinding().removeViaTextContainer.setOnClickListener {
            viewModel.scheduleParams.stopoverLocation = null
            requireBinding().textInputVia.text.clear()
            requireBinding().textInputVia.requestFocus()
        }

        requireBinding().removeViaTextContainer.visibility =
            if (viewModel.scheduleParams.stopoverLocation == null) View.VISIBLE else View.INVISIBLE

        textInputVia.setOnFocusChangeListener { _, hasFocus ->
            when {
                hasFocus -> {
                    showLocationDisabled()
                }
                else -> {
                    showCurrentLocationEnabled()
                }
            }
            handleFocusChange(
                hasFocus,
                getString(R.string.schedule_choose_via),
                value = viewModel.scheduleParams.stopoverLocation,
                editText = requireBinding().textInputVia
            )
        }

        textInputVia.setOnKeyListener { _, keyCode, event ->
            handleEnterKey(
                viewModel.scheduleParams.isStopoverStation || viewModel.scheduleParams.isStopoverCoordinate,
                keyCode,
                event
            )
        }

        textInputVia.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                requireBinding().removeViaTextContainer.visibility =
                    if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                if (requireBinding().textInputVia.hasFocus() && s.isNullOrBlank()) {
                    viewModel.scheduleParams.stopoverLocation = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onSearchTextChanged(s, true)
            }
        })

        // After via is hidden, the next step depends on what is left. An empty start gets focus
        // first, then an empty end. If start and end are equal by ==, the end is cleared so the
        // user picks another one. Otherwise the search is submitted.
        requireBinding().btnRemoveViaInput.setOnClickListener {
            viewModel.scheduleParams.stopoverLocation = null
            setViaVisible(false)
            when {
                //via is removed, move focus to next available field
                viewModel.scheduleParams.startLocation == null -> requireBinding().textInputFrom.requestFocus()
                viewModel.scheduleParams.endLocation == null -> requireBinding().textInputTo.requestFocus()
                //from position == to position
                viewModel.scheduleParams.startLocation == viewModel.scheduleParams.endLocation -> {
                    viewModel.scheduleParams.endLocation = null
                    requireBinding().textInputTo.text.clear()
                    requireBinding().textInputTo.requestFocus()
                }
                else -> submitSearch()
            }
        }

        // Initial via visibility follows the stored stopover.
        setViaVisible(viewModel.scheduleParams.stopoverLocation != null)
    }

    private fun hasLocationPermission(): Boolean = baseActions.needsLocationPermission()

    private fun hasFixedParams() = navArgs.isMfkSearch

    private fun isLocationFixed() = navArgs.isLanriMexSearch

    private fun shouldNavigateToResults(): Boolean = navArgs.isSubscriptionSearch

    private fun isViaFocused(): Boolean = requireBinding().textInputVia.hasFocus()

    /**
     * While via is shown, the swap icon is hidden and the menu button is disabled. The via text is
     * rewritten from stopoverLocation without setting ignoreTextChange, so it reaches
     * onSearchTextChanged like a typed edit.
     */
    private fun setViaVisible(visible: Boolean) {
        tintLocationButton(!visible)
        requireBinding().btnRemoveViaInput.visibility = if (visible) View.VISIBLE else View.GONE
        requireBinding().layoutVia.visibility = if (visible) View.VISIBLE else View.GONE
        requireBinding().exchangeLocationIcon.visibility = if (visible) View.GONE else View.VISIBLE
        requireBinding().textInputVia.setText(viewModel.scheduleParams.stopoverLocation?.locationName)
    }

    /**
     * move to the next empty field
     */
    private fun moveFocus() {
        // Preference for each focused field: from goes to via if it is shown and empty, else to;
        // via goes to to, else from; to goes to from, else via if it is shown and empty. Only
        // empty targets are chosen; if there are none, focus stays where it is. The cursor goes to
        // the end of the target's text.
        if (requireBinding().textInputFrom.hasFocus()) {
            if (requireBinding().layoutVia.visibility == View.VISIBLE && viewModel.scheduleParams.stopoverLocation == null) {
                requireBinding().textInputVia.requestFocus()
                requireBinding().textInputVia.setSelection(requireBinding().textInputVia.text.length)
            } else if (viewModel.scheduleParams.endLocation == null) {
                requireBinding().textInputTo.requestFocus()
                requireBinding().textInputTo.setSelection(requireBinding().textInputTo.text.length)
            }
        } else if (requireBinding().textInputVia.hasFocus()) {
            if (viewModel.scheduleParams.endLocation == null) {
                requireBinding().textInputTo.requestFocus()
                requireBinding().textInputTo.setSelection(requireBinding().textInputTo.text.length)
            } else if (viewModel.scheduleParams.startLocation == null) {
                requireBinding().textInputFrom.requestFocus()
                requireBinding().textInputFrom.setSelection(requireBinding().textInputFrom.text.length)
            }
        } else if (requireBinding().textInputTo.hasFocus()) {
            if (viewModel.scheduleParams.startLocation == null) {
                requireBinding().textInputFrom.requestFocus()
                requireBinding().textInputFrom.setSelection(requireBinding().textInputFrom.text.length)
            } else if (requireBinding().layoutVia.visibility == View.VISIBLE && viewModel.scheduleParams.stopoverLocation == null) {
                requireBinding().textInputVia.requestFocus()
                requireBinding().textInputVia.setSelection(requireBinding().textInputVia.text.length)
            }
        }
    }

    /**
     * An ErrorMessage's code is used as a string resource id and shown in a snackbar. Any other
     * throwable is only logged.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is ErrorMessage) {
            val message = getString(throwable.code)
            showErrorSnackbar(message)
        } else {
            Logger2.logException(throwable)
        }
    }

    private fun showErrorSnackbar(message: String) {
        SnackbarBuilder().view(requireBinding().coordinatorLayout)
            .message(message)
            .style(
                SnackbarStyle(
                    R.color.errorSnackbarBackground,
                    R.color.errorSnackbarBackground,
                    R.color.errorSnackbarText
                )
            )
            .duration(Snackbar.LENGTH_SHORT)
            .build()
            .show()
    }

    private fun requestFocusKeyboard(view: View) {
        val handler = Handler()
        // Shows the keyboard 1000 ms later, posted on the calling thread's looper.
        handler.postDelayed({ showKeyboard(view) }, 1000)
    }

    /**
     * Stops updates and clears locating, so a late fix is ignored. The row is left grey with the
     * disabled icon but stays clickable, so the user can try again.
     */
    private fun resetLocatingState() {
        baseActions.stopLocationUpdates()
        locating = false
        requireBinding().currentLocationSpinner.visibility = View.INVISIBLE
        requireBinding().currentLocationIcon.visibility = View.VISIBLE
        requireBinding().currentLocationIcon.setImageResource(R.drawable.ic_location_disabled)
        requireBinding().currentLocationName.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.buttonTextDisabled,
                null
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fixed-param flags lead to the Mfk selection in navigateNext, and either one
        // switches the view model with enableMfk.
        if (hasFixedParams() || isLocationFixed()) {
            viewModel.enableMfk()
        }
        // A recreated fragment keeps the locations the surviving view model holds.
        if (!viewModel.hasScheduleParams) viewModel.scheduleParams = navArgs.scheduleParams.copy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentScheduleSearchBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the location callback see that the view is gone, and makes
        // requireBinding fail at once.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // When the position can be used without a prompt, updates start quietly. locating stays
        // false, so fixes are dropped until the user taps the row.
        if (canUseCurrentLocation()) {
            locating = false
            baseActions.requestLocationUpdates(createLocationCallback())
        }
    }

    override fun onStop() {
        // Counterpart of onStart and startLocating: stops updates, cancels any pending retry and
        // drops unanswered permission chains.
        baseActions.stopLocationUpdates()
        viewModel.cancelRetry()
        disposables.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click listener makes the background take taps, so they do not reach the views beneath
        // it.
        requireBinding().coordinatorLayout.setOnClickListener { /*do nothing*/ }
        observeViewModel()
        setupResultsList()
        // From and to are set up before via, so the start focus chosen by isFocusOnFromMask is in
        // place when via is built.
        setupFromField()
        setupToField()
        requireBinding().currentLocationName.text =
            getString(R.string.station_selection_current_location_description)
        requireBinding().btnMenu.setOnClickListener { showMenu(requireBinding().btnMenu) }
        setupViaField()
        setupButtons()
        // Fills the list for the initial state. isViaFocused is false here unless via got focus
        // during setup.
        viewModel.loadStations(
            collectLocations(),
            isViaFocused()
        )
    }
}
