/*
 * Shows one day's journeys in a list fed by LiveData from a view model. onViewCreated subscribes
 * to the loading, journey-item, error and checked-in streams, builds the recycler, then asks for
 * the first page. Scrolling down to the list's end asks for more. Tapping an item formats the
 * journey into strings and opens its detail screen, while a checked-in value turning true opens
 * check-in. The binding exists only between onCreateView and onDestroyView, and observers are tied
 * to viewLifecycleOwner so they stop with the view.
 */
package ch.bls.vbe.features.zalririx.journey.list.journeyday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.journey.util.firstStation
import app.journey.util.lastStation
import app.journey.util.formatInstant
import app.journey.util.passDisplayName
import app.journeylist.HiltJourneyDayFragment
import app.journeylist.JourneyDayAdapter
import app.journeylist.JourneyDayFragmentDirections
import app.ui.binding.FragmentCheckInJourneysBinding
import ch.bls.vbe.R
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

class JourneyDayFragment : HiltJourneyDayFragment() {

    private val viewModel by viewModels<JourneyDayViewModel>()

    private lateinit var adapter: JourneyDayAdapter

    private var binding: FragmentCheckInJourneysBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!

    // Last checked-in value seen, kept across view recreation so a redelivered value is ignored.
    private var lastCheckedIn = false

    /**
     * Recomputed on each read. It is null while the adapter is empty, so the first items arrive
     * without animation. Once items exist, each read creates a fresh DefaultItemAnimator.
     */
    private val itemAnimator: RecyclerView.ItemAnimator?
        get() = if (adapter.itemCount != 0) DefaultItemAnimator() else null

    /**
     * Whatever the throwable, the same generic message is shown and the list is hidden.
     */
    private fun showError(it: Throwable) {
        requireBinding.errorText.text = getString(R.string.global_general_error)
        requireBinding.recyclerView.visibility = View.GONE
        requireBinding.errorText.visibility = View.VISIBLE
    }

    private fun navigateToCheckIn() {
        navigator.navigate(JourneyDayFragmentDirections.actionJourneyDayFragmentToCheckInFragment())
    }

    /**
     * Navigates only when the value goes from false to true. For true, true it navigates once. For
     * true, false, true it navigates twice.
     */
    private fun observeCheckInRequests() =
        viewModel.checkedInState.observe(viewLifecycleOwner) {
            if (it && !lastCheckedIn) navigateToCheckIn()
            lastCheckedIn = it
        }

    private fun observeErrors() = viewModel.errorMLD.observe(viewLifecycleOwner) { showError(it) }

    /**
     * A null or empty list reuses errorText for the no-journeys message and leaves the recycler's
     * visibility unchanged. The animator is assigned before updateItems, so it reflects the item
     * count before this update.
     */
    private fun observeJourneys() =
        viewModel.journeyDayItemsMLD.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                requireBinding.errorText.text = getString(R.string.zalririx_journeys_nojourneys)
                requireBinding.errorText.visibility = View.VISIBLE
            } else {
                requireBinding.errorText.visibility = View.GONE
                requireBinding.recyclerView.visibility = View.VISIBLE
                requireBinding.recyclerView.itemAnimator = itemAnimator
                adapter.updateItems(it)
            }
        }

    /**
     * Starting a load hides errorText but leaves the recycler visible.
     */
    private fun observeLoading() =
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                requireBinding.errorText.visibility = View.GONE
                requireBinding.loading.visibility = View.VISIBLE
            } else {
                requireBinding.loading.visibility = View.GONE
            }
        }

    private fun observeViewModel() {
        observeLoading()
        observeJourneys()
        observeErrors()
        observeCheckInRequests()
    }

    private fun setupRecycler() {
        // The item callback delivers a pair of journey and transaction status.
        adapter = JourneyDayAdapter { navigateToJourneyDetails(it.first, it.second) }
        val linearLayoutManager = LinearLayoutManager(context)
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.layoutManager = linearLayoutManager
        // Paging follows the NestedScrollView's scroll, using the recycler's layout manager for
        // item counts.
        requireBinding.scrollView.setOnScrollChangeListener(object : EndlessScrollListener(linearLayoutManager) {
            // A loading value that is not yet set counts as not loading.
            override fun isLoading() = viewModel.loading.value ?: false
            override fun hasMorePages() = !viewModel.canLoadJourneys()
            override fun loadNextPage() = viewModel.loadJourneys()
        })
    }

    /**
     * A missing departure time, arrival time or price becomes "-". The final price falls back to
     * price, and the raw price is passed separately. CalsaRa passes are dropped, so a journey with
     * only a CalsaRa pass shows "-".
     */
    private fun navigateToJourneyDetails(v: JourneyV3, status: Transaction.Status) = navigator.navigate(
        JourneyDayFragmentDirections.actionJourneyDayFragmentToJourneyDetailFragment(
            v.id,
            v.checkin.timestamp.formatInstant("d. MMMM yyyy"),
            v.firstStation().stationName,
            v.firstStation().departAt?.formatInstant("HH:mm") ?: "-",
            v.lastStation().stationName,
            v.lastStation().arriveAt?.formatInstant("HH:mm") ?: "-",
            (v.priceInfo.rawPrice)?.getMoneyFormattedString(v.priceInfo.currency) ?: "-",
            (v.priceInfo.finalPrice ?: v.priceInfo.price)?.getMoneyFormattedString(v.priceInfo.currency) ?: "-",
            status.name,
            v.ticketOptions.classLevel().name,
            v.passes
                .filter { it !is JourneyV3.Pass.CalsaRa }
                .takeIf { it.isNotEmpty() }
                ?.joinToString { it.passDisplayName(requireContext()) } ?: "-"
        )
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCheckInJourneysBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Clearing the binding first stops this fragment from holding views past their lifetime.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers only after the view lifecycle starts, so the adapter created in
        // setupRecycler exists before any observer uses it.
        observeViewModel()
        requireBinding.toolbar.title = getString(R.string.zalririx_journeys_nav_bar_title)
        requireBinding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        setupRecycler()
        // Runs on every view creation, including a return from the back stack.
        viewModel.loadJourneys()
    }

    companion object {
        private val TAG = JourneyDayFragment::class.java.simpleName
    }

    // Requests the next page once the list has been scrolled down to its end.
    private abstract class EndlessScrollListener(
        private val linearLayoutManager: LinearLayoutManager
    ) : NestedScrollView.OnScrollChangeListener {

        abstract fun isLoading(): Boolean
        abstract fun hasMorePages(): Boolean
        protected abstract fun loadNextPage()

        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Upward scrolls and zero scroll deltas never trigger a load.
            if (scrollY - oldScrollY <= 0) return
            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
            // With 5 visible children starting at position 15 of 20 items, 5 + 15 >= 20 triggers
            // the load. A first position of -1, as with an empty list, blocks it.
            if (!isLoading() && !hasMorePages() && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                loadNextPage()
            }
        }
    }
}
