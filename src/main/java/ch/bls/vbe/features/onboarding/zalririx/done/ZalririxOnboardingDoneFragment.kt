/*
 * Shows the last onboarding screen. It inflates its view binding and fills the toolbar, title,
 * text and button from string resources. Tapping the button finishes the hosting activity. The
 * binding exists only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.onboarding.zalririx.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.bls.vbe.R
import app.ui.binding.FragmentZalririxOnboardingDoneBinding
import onboarding.zalririx.ZalririxOnboardingDoneBaseFragment

class ZalririxOnboardingDoneFragment : ZalririxOnboardingDoneBaseFragment() {
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = checkNotNull(_binding)

    private var _binding: FragmentZalririxOnboardingDoneBinding? = null

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.onboarding_zalririx_nav_bar_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentZalririxOnboardingDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so the fragment keeps no reference to the destroyed
        // views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()

        binding.title.text = getString(R.string.onboarding_zalririx_success_title)
        binding.text.text = getString(R.string.onboarding_zalririx_success_text)
        binding.actionDone.setText(getString(R.string.onboarding_zalririx_success_action_finish))

        binding.actionDone.setOnClickListener {
            // Finishes the hosting activity instead of navigating within the navigation graph.
            requireActivity().finish()
        }
    }
}
