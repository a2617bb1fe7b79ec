/*
 * Shows the user's subscriptions in a list that can be switched between valid and expired ones,
 * and turns screen brightness to full while the screen is in front. All list state lives in an
 * activity-scoped CalsaRaMobileCardViewModel: the selector's choice goes to setFilter, and two
 * LiveData observers redraw the list, the loading section and the empty message. System brightness
 * is read once in onCreate, forced to maximum in onResume and put back in onPause. The view
 * binding exists only from onCreateView to onDestroyView.
 */
package ch.bls.vbe.features.swisspassmobile.card

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calsara.CalsaRaMobileFragmentDirections
import app.calsara.HiltCalsaRaMobileFragment
import app.calsara.ValidityState
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.utils.ui.widget.GenericSelector
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.ui.binding.CalsaRaMobileBinding
import logging.Logger
import app.subscription.ui.SubscriptionAdapter
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileCardFragment : HiltCalsaRaMobileFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here assumes a live
     * view; the observers use viewLifecycleOwner for that reason.
     */
    private var binding: CalsaRaMobileBinding? = null

    /**
     * Scoped to the host activity, so the filter and list outlive this fragment's view, and
     * onViewCreated can restore the selector from getFilter.
     */
    private val requireViewModel: CalsaRaMobileCardViewModel by activityViewModels()

    override val currentDestinationId: Int = R.id.calsaRaMobileFragment
    override val viewModel: CalsaRaMobileViewModel
        get() = requireViewModel

    private lateinit var adapter: SubscriptionAdapter

    /**
     * -1 means the system brightness could not be read; onPause only restores when the value is
     * above it.
     */
    private var savedBrightness: Int = -1

    /**
     * Content and loading overlay are always set to opposite visibilities.
     */
    override fun showLoading(isLoading: Boolean) {
        binding!!.fragmentContainer.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding!!.loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun observeSubscriptions() {
        requireViewModel.subscriptionsLiveData.observe(viewLifecycleOwner) { subscriptions ->
            adapter.setData(subscriptions)

            // Update empty state text based on current filter
            binding!!.noSubscriptionText.text = when (requireViewModel.getFilter()) {
                ValidityState.VALID -> getString(R.string.subscription_empty_valid_text)
                ValidityState.EXPIRED -> getString(R.string.subscription_empty_expired_text)
            }

            // Only show empty container if data is empty AND loading is complete
            val shouldShowEmpty = subscriptions.isEmpty() &&
                requireViewModel.emptyLiveData.value != true

            // emptyLiveData is true only while a sync runs with nothing stored locally, so during
            // a first load with an empty list the loading section shows instead of the empty text.
            binding!!.noSubscriptionContainer.visibility = if (shouldShowEmpty)
                View.VISIBLE
            else
                View.GONE

            // Each new list, for example after switching the filter, starts at its first item.
            binding!!.subscriptions.scrollToPosition(0)
        }
    }

    private fun observeEmptyState() {
        // Both observers write noSubscriptionContainer because either value can arrive last; this
        // one covers loading finishing after the list was already posted.
        requireViewModel.emptyLiveData.observe(viewLifecycleOwner) { isEmpty ->
            // Show loading section only if list is empty AND still loading
            binding!!.subscriptionLoading.visibility = if (isEmpty) View.VISIBLE else View.GONE
            // Re-evaluate the empty container once loading completes
            binding!!.noSubscriptionContainer.visibility =
                if (isEmpty != true && requireViewModel.subscriptionsLiveData.value?.isEmpty() == true)
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    /**
     * Sets the window's brightness override as a 0..1 fraction, not the system setting; any
     * failure, such as requireActivity throwing when detached, is only logged.
     */
    private fun setScreenBrightness(screenBrightness: Float) {
        try {
            val window = requireActivity().window
            val layoutParams = window.attributes
            layoutParams.screenBrightness = screenBrightness
            window.attributes = layoutParams
        } catch (e: Exception) {
            Logger.d(e, "Cannot change system brightness.")
        }
    }

    private fun navigateToSubscriptionSheet(subscription: AbstractSubscription) {
        navigator.navigate(CalsaRaMobileFragmentDirections.actionToSubscriptionDetails(subscription))
    }

    private fun navigateToSubscriptionOverview() {
        navigator.navigate(CalsaRaMobileFragmentDirections.actionToSubscriptionOverview())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cache the original system brightness so we can restore
        // it when leaving this fragment.
        savedBrightness = try {
            // The code treats this integer as 0 to 255, dividing by 255f when restoring.
            Settings.System.getInt(
                requireActivity().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (e: Settings.SettingNotFoundException) {
            Logger.d(e, "Cannot access system brightness")
            -1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's return value is discarded; this fragment's own binding root is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val originalContext = context
        // When the context is the Hilt fragment wrapper, the layout is inflated with its base
        // context instead.
        val context: Context? = if (originalContext is FragmentContextWrapper) {
            originalContext.baseContext
        } else {
            originalContext
        }

        this.binding = CalsaRaMobileBinding.inflate(LayoutInflater.from(context), container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding is not held past the view's lifetime; any later
        // binding!! would throw.
        this.binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // This will only change if we were able to read and cache it before.
        if (savedBrightness > -1) {
            // For example, a cached level of 128 becomes 128 / 255f, about 0.50.
            setScreenBrightness(savedBrightness / 255f)
        }
    }

    override fun onResume() {
        // Pairs with onPause, so brightness is maxed on every return to the screen and restored on
        // every leave.
        super.onResume()
        // Maximum screen brightness when entering this fragment.
        setScreenBrightness(1f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize selector options
        val allValid = GenericSelector.SelectorOption(getString(R.string.global_valid), ValidityState.VALID)
        val allExpired = GenericSelector.SelectorOption(getString(R.string.global_expired), ValidityState.EXPIRED)
        // Mirrors the view model's filter, so recreating the view keeps the earlier choice.
        val initialOption = when (requireViewModel.getFilter()) {
            ValidityState.VALID -> allValid
            ValidityState.EXPIRED -> allExpired
        }

        binding!!.subscriptionSelector.initialize(allValid, allExpired)
        binding!!.subscriptionSelector.selectOption(initialOption)
        // The cast holds because both options above carry a ValidityState value.
        binding!!.subscriptionSelector.selection.observe(viewLifecycleOwner) {
            // setFilter re-filters and posts a new list, which observeSubscriptions then draws.
            requireViewModel.setFilter(it as ValidityState)
        }

        // Setup RecyclerView
        val context = this.context
        binding!!.subscriptions.layoutManager = LinearLayoutManager(context)
        // Tapping an item opens the detail sheet for that subscription.
        adapter = SubscriptionAdapter(onClick = ::navigateToSubscriptionSheet)
        binding!!.subscriptions.adapter = adapter

        binding!!.buyButton.text = getString(R.string.subscription_action_buy)
        binding!!.buyButton.setOnClickListener {
            navigateToSubscriptionOverview()
        }

        observeSubscriptions()
        observeEmptyState()
        // Observers are in place before the sync starts, so its loading state and result reach the
        // views.
        requireViewModel.syncSubscriptions()
    }
}
