/*
 * Shows the traveller list from BelroTorViewModel in a RecyclerView and turns row taps, deletes
 * and edits into view model calls or navigation. The view model posts rows, a loading flag, the
 * chosen traveller and errors as LiveData, observed for the view's lifetime. The binding and
 * adapter exist only between onCreateView and onDestroyView, and onResume rebuilds the rows each
 * time the screen comes back to the front.
 */
package ch.bls.vbe.features.valrebex.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.ErrorMessage
import app.ui.binding.FragmentBelroTorBinding
import belrotor.CoTravelerSelectionFragmentBase
import belrotor.CoTravelerSelectionFragmentDirections
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import dalriren.list.TravellerListAdapter

/**
 * Choose who travels (reached from the offer list and the day pass): the signed-in user or a co-traveller;
 * a co-traveller's menu edits or deletes it, the add button opens the co-traveller form. A tap stores the
 * choice and goes back to the screen that asked, which reads it for its offer request.
 */
class CoTravelerSelectionFragment : CoTravelerSelectionFragmentBase() {

    private var _binding: FragmentBelroTorBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentBelroTorBinding get() = _binding!!
    /**
     * Fragment-scoped, so its rows and running delete survive a configuration change.
     */
    private val viewModel: BelroTorViewModel by viewModels()
    private var adapter: TravellerListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentBelroTorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.co_traveller_selection_title)
        binding.toolbar.setNavigationOnClickListener { NavHostFragment.findNavController(this).navigateUp() }
        binding.addDalriRenFab.setOnClickListener { showDetail(null) }

        // Callbacks in order: tap selects, delete removes the co-traveller, edit opens the form;
        // the last argument is the main traveller's id, empty without a stored profile.
        adapter = TravellerListAdapter(
            Consumer { traveller -> viewModel.select(traveller) },
            Consumer { traveller ->
                val vm = viewModel
                // The titles are read now, while the fragment is attached, because the reload runs
                // later when the deletion completes.
                val activeSection = getString(R.string.co_traveller_selection_active_section)
                val othersSection = getString(R.string.co_traveller_selection_others_section)
                // onDone runs only on success; a failure goes to errors and the rows stay as they
                // were.
                vm.delete(traveller) { vm.load(activeSection, othersSection) }
            },
            Consumer { traveller -> showDetail(traveller) },
            viewModel.mainTraveller()?.id.orEmpty(),
        )
        binding.travellerRv.layoutManager = LinearLayoutManager(requireContext())
        binding.travellerRv.adapter = adapter

        viewModel.items.observe(viewLifecycleOwner) { items -> adapter?.setData(items) }
        viewModel.loading.observe(viewLifecycleOwner) { loading -> binding.loadingOverlay.root.isVisible = loading }
        // Any selection pops this screen off the back stack.
        viewModel.selected.observe(viewLifecycleOwner) { NavHostFragment.findNavController(this).popBackStack() }
        // An ErrorMessage carries its own string resource; every other error shows the general
        // text.
        viewModel.errors.observe(viewLifecycleOwner) { error ->
            baseActions.showErrorMessage(getString(if (error is ErrorMessage) error.code else R.string.global_general_error))
        }
    }

    override fun onResume() {
        super.onResume()
        // Also on the return from the co-traveller form, so an added or edited co-traveller shows.
        reload()
    }

    override fun onDestroyView() {
        // The RecyclerView lets go of the adapter before both references are dropped, so neither
        // outlives the view.
        binding.travellerRv.adapter = null
        adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Shows nothing new without a stored profile, since load returns before posting rows.
     */
    private fun reload() = viewModel.load(
        getString(R.string.co_traveller_selection_active_section),
        getString(R.string.co_traveller_selection_others_section),
    )

    /**
     * null opens the form for a new co-traveller; a traveller opens it for editing.
     */
    private fun showDetail(traveller: TravellerProfile?) =
        navigator.navigate(CoTravelerSelectionFragmentDirections.toDalriRenDetail(traveller))
}
