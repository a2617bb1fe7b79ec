/*
 * Shows the nearby stations as a tappable list and hands the chosen one back to the screen that
 * opened it. Stations come from the activity-scoped SelectedNearbyStopViewModel and are passed to
 * this fragment's own NearbyStopListViewModel. That view model combines them with location
 * updates, and its sorted stops feed the adapter. A tap sets a fragment result holding the station
 * string, then goes back.
 */
package ch.bls.vbe.features.zalririx.nearbystations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CheckinNearbyStationsBinding
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import ch.bls.vbe.utils.ui.recycler.RecyclerViewDividerItemDecoration
import app.nearby.NearbyStopAdapter
import nearbystations.NearbyStationInjectableFragment

/**
 * List of nearby stations.
 */
class NearbyStationListFragment : NearbyStationInjectableFragment() {

    /**
     * Scoped to this fragment, so its location subscription and stop list last only as long as
     * this fragment does.
     */
    private val nearbyStopViewModel: NearbyStopListViewModel by viewModels()

    /**
     * Scoped to the activity, so a list set there by another fragment reaches this one.
     */
    private val selectedStopViewModel: SelectedNearbyStopViewModel by activityViewModels()

    private lateinit var adapter: NearbyStopAdapter

    /**
     * Whether location updates should be started when the view is created.
     */
    private val shouldRequestLocation
        get() = baseActions.isLocationPermissionGranted() &&
                !baseActions.needsLocationPermission()

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: CheckinNearbyStationsBinding? = null
    private val binding: CheckinNearbyStationsBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CheckinNearbyStationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        _binding = null

        super.onDestroyView()
    }

    /**
     * @param view the view
     * @param savedInstanceState the saved state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        initTopBar()
        setupRecyclerView()

        // Without location updates the stop list stays empty, because the view model posts stops
        // only once it has a location.
        if (shouldRequestLocation) {
            nearbyStopViewModel.startLocationUpdates()
        }
    }

    private fun observeViewModels() {
        observeSelection()
        observeStations()
    }

    private fun observeSelection() {
        // An empty selection list is ignored by setStations, so any stops shown earlier remain.
        selectedStopViewModel.stations.observe(viewLifecycleOwner) {
            nearbyStopViewModel.setStations(it)
        }
    }

    private fun observeStations() {
        nearbyStopViewModel.stations.observe(viewLifecycleOwner) {
            adapter.setData(it)
        }
    }

    /**
     * Will notify the caller about the selected station
     *
     * @param param the selected station.
     */
    private fun returnSelectedStation(param: String) {
        val bundle = Bundle()
        // The receiver must use these same result and bundle keys to read the station.
        bundle.putString("DATA_KEY_NEARBY_STATION", param)
        setFragmentResult("RESULT_KEY_NEARBY_STATION", bundle)
        // Going back pops this fragment, so the listener can receive the result.
        requireActivity().onBackPressed()
    }

    private fun initTopBar() {
        binding.toolbar.apply {
            title = getString(R.string.zalririx_select_station_title)
            this.setNavigationOnClickListener {
                // Navigating up sets no fragment result, so no station is returned.
                NavHostFragment.findNavController(this@NearbyStationListFragment).navigateUp()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.stationsRv.layoutManager = LinearLayoutManager(context)

        binding.stationsRv.addItemDecoration(
            RecyclerViewDividerItemDecoration(context, R.drawable.divider)
        )

        // The layout manager is set first because it is passed here with a non-null assertion.
        adapter = NearbyStopAdapter(
            binding.stationsRv,
            binding.stationsRv.layoutManager!!,
        )

        adapter.setOnStopClickListener {
            returnSelectedStation(it)
        }

        binding.stationsRv.adapter = adapter
    }

    companion object {
        const val MAX_DISPLAYED_STATIONS = 8

        private val TAG: String = NearbyStationListFragment::class.java.simpleName
    }
}
