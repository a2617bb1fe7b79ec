/*
 * Shows a pickable list of stations and hands the chosen item back to the screen that opened it as
 * a fragment result, then pops itself off the back stack. Every list starts with a progress entry
 * and an empty default entry, followed by search-history stations and then nearby or searched
 * stations from the view model. The search view's text callbacks switch between the history-only
 * list and live searching through the searching flag. Picking the progress entry first runs a
 * chain of Rx permission and high-accuracy location steps, and the item is returned only if that
 * chain ends in true.
 */
package ch.bls.vbe.features.stationlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.stationlist.StationListAdapter
import app.stationlist.StationListFragmentArgs
import app.stationlist.StationListHiltFragment
import app.stationlist2.DefaultListItem
import app.stationlist2.ListItem
import app.stationlist2.ProgressListItem
import app.stationlist2.StationItem
import app.ui.binding.StationListBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.utils.ui.recycler.RecyclerViewDividerItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2

@AndroidEntryPoint
class StationListFragment : StationListHiltFragment(), SearchView.OnQueryTextListener {

    private val viewModel by viewModels<StationListViewModel>()
    /**
     * Holds the permission-check subscriptions. It is disposed in onDestroy, not onDestroyView, so
     * a running check outlives the view.
     */
    private val disposables = CompositeDisposable()

    private var _binding: StationListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    /**
     * Set by onQueryTextChange while the query is non-empty. showClosestStations reads it to drop
     * view-model updates during typing.
     */
    private var searching = false

    private val args by navArgs<StationListFragmentArgs>()

    private lateinit var adapter: StationListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = StationListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.mfk_station_list_nav_bar_title)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        binding.searchView.setOnQueryTextListener(this)
        binding.searchView.queryHint = getString(R.string.mfk_station_list_search_view_hint)
        binding.searchOpen.setOnClickListener(::onSearchClick)
        binding.searchClose.setOnClickListener(::onClearSearchClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            RecyclerViewDividerItemDecoration(
                context, R.drawable.divider
            )
        )
        // The adapter must exist before showFavoriteStations and observeViewModel below, since
        // both call setData on this lateinit field.
        adapter = StationListAdapter(binding.recyclerView, binding.recyclerView.layoutManager!!)
        adapter.setListener(::onItemSelected)
        binding.recyclerView.adapter = adapter

        showFavoriteStations()
        observeViewModel()

        // Starts location updates only when high-accuracy location is enabled and
        // needsLocationPermission() returns false.
        if (isLocationPromptNeeded()) {
            viewModel.startLocationUpdates()
        }

    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and never
        // touch a cleared binding.
        viewModel.fetchNearbyStations().observe(viewLifecycleOwner) { showStations(it) }
        viewModel.getSearchResults().observe(viewLifecycleOwner) { showClosestStations(it) }
    }

    private fun showStations(stations: List<LocationElement>) {
        val progress = ProgressListItem()
        val empty: ListItem = DefaultListItem()
        val stationItems = stations.map { StationItem(it, false) }
        // For example, three stations give five items: progress, empty, then three StationItems,
        // none flagged as history.
        val items = listOf(progress, empty) + stationItems
        adapter.setData(items)

    }

    private fun showClosestStations(stations: List<LocationElement>) {
        // Skips the update while a query is typed, so the list keeps whatever was last set.
        if (searching) return
        val progress = ProgressListItem()
        val empty: ListItem = DefaultListItem()
        val history = viewModel.getSearchHistory().map { StationItem(it, true) }
        val stationItems = stations.map { StationItem(it, false) }
        // History items (flag true) come before result stations (flag false). With two history and
        // three results, the list has seven items.
        val items = listOf(progress, empty) + history + stationItems

        adapter.setData(items)
    }

    private fun onItemSelected(p: ListItem) {
        when {
            // The progress entry is returned only if the permission chain emits true. A false
            // result leaves the screen unchanged. Errors go to ErrorLogger instead of crashing.
            p is ProgressListItem -> disposables += checkLocationPermissions().observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ErrorLogger) { permissionsGranted: Boolean ->
                    if (permissionsGranted) {
                        resetToolbar()
                        returnSelectedItem(p)
                    }
                }
            else -> {
                resetToolbar()
                // Any item that is not the progress entry is treated as a StationItem and recorded
                // in history before it is returned.
                val element = (p as StationItem).station
                viewModel.addToHistory(element)
                returnSelectedItem(p)
            }
        }
    }

    private fun onNavigationClick(v: View) {
        findNavController().navigateUp()
    }

    private fun onSearchClick(v: View) {
        showSearchBar()
    }

    private fun onClearSearchClick(v: View) {
        resetToolbar()
    }

    /**
     * Hides the search row, restores the title and back icon, and replaces the list with history
     * only.
     */
    private fun resetToolbar() = with(binding) {
        searchLayout.isVisible = false
        toolbar.title = getString(R.string.mfk_station_list_nav_bar_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_toolbar)
        showFavoriteStations()
    }

    private fun showSearchBar() = with(binding) {
        searchLayout.isVisible = true
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        toolbar.navigationIcon = null
        toolbar.title = ""
    }

    private fun returnSelectedItem(item: ListItem) {
        // The result key and data key come from the navigation arguments, so the caller decides
        // where to listen and how to read the item.
        setFragmentResult(args.resultKey, Bundle().apply {
            putSerializable(args.dataKey, item)
        })
        findNavController().popBackStack()
    }

    private fun searchStations(query: String) {
        viewModel.search(query)
    }

    private fun showFavoriteStations() {
        val progress = ProgressListItem()
        val empty: ListItem = DefaultListItem()
        val historyItems = viewModel.getSearchHistory().map { StationItem(it, true) }
        val items = listOf(progress, empty) + historyItems

        adapter.setData(items)

    }

    /**
     * Returning false lets the SearchView run its default submit behaviour. Searching happens on
     * each text change instead.
     */
    override fun onQueryTextSubmit(query: String) = false

    override fun onQueryTextChange(query: String): Boolean {
        when {
            // Clearing the text drops back to the history list and re-enables updates in
            // showClosestStations.
            query.isEmpty() -> {
                searching = false
                showFavoriteStations()
            }
            else -> {
                searching = true
                searchStations(query)
            }
        }
        // Returning true marks every text change as handled by this listener.
        return true
    }

    /**
     * Used as the onError handler for subscribeBy, so a failing permission chain is only logged.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            Logger2.logException(t)
        }
    }

    private fun checkLocationPermissions(): Single<Boolean> {
        // Feeds needsLocationPermission() into applyNeedPermissionsStep, then passes that step's
        // Boolean to applyPermissionsStep. When no permission is needed, the flow goes straight to
        // the high-accuracy request.
        return Single.just(hasLocationPermission()).flatMap(::applyNeedPermissionsStep)
            .flatMap(::applyPermissionsStep)
    }

    private fun applyNeedPermissionsStep(needPermissions: Boolean): SingleSource<out Boolean>? =
        when {
            // Emits whatever requestLocationPermission resolves to. Otherwise it emits true, so
            // the next step always runs.
            needPermissions -> baseActions.requestLocationPermission()
            else -> Single.just(true)
        }

    private fun isLocationPromptNeeded() = baseActions.isHighAccuracyLocationEnabled() && !hasLocationPermission()

    private fun hasLocationPermission() = baseActions.needsLocationPermission()

    private fun applyPermissionsStep(isPermissionGranted: Boolean): SingleSource<out Boolean>? {
        return when {
            // Only a true result asks for high-accuracy location, and its answer becomes the final
            // value. A false result ends the chain with false.
            isPermissionGranted -> baseActions.requestHighAccuracyLocation()
            else -> Single.just(false)
        }
    }
}
