/*
 * Shows a disabled-state overlay with a title, an info text and an info icon that opens check-in
 * info. It sends the user to the authentication overlay when authentication is reported invalid or
 * the GA check fails. onViewCreated observes the view model's validity, and each onResume starts a
 * new authentication query that posts its result into validity.
 */
package ch.bls.vbe.features.zalririx.overlay.disabled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.dorroro.DorroRoOverlayHiltFragment
import app.dorroro.DorroRoOverlayNavigation
import app.ui.binding.DorroRoOverlayBinding
import ch.bls.vbe.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DorroRoOverlayFragment : DorroRoOverlayHiltFragment() {

    private val viewModel: DorroRoOverlayViewModel by viewModels()

    /* Binding */

    private var _binding: DorroRoOverlayBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is valid only while the
     * view exists.
     */
    private val binding get() = _binding!!

    /* Life cycle */

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DorroRoOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing this drops the reference to the view hierarchy, since the fragment can outlive
        // its view.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume adds one more subscription in the view model, and all of them are kept until
        // the view model is cleared.
        viewModel.observeAuthentication()
    }

    /* Overrides */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = getString(R.string.zalririx_disabled_title)
        binding.infoIcon.setOnClickListener(::onInfoClick)
        binding.infoText.text = getString(R.string.zalririx_disabled_text)

        observeAuthentication()
    }

    /* Overlay */

    private fun navigateToAuthentication() {
        navigator.navigate(DorroRoOverlayNavigation.toAuthenticationOverlayAction())
    }

    private fun observeAuthentication() {
        // Tied to viewLifecycleOwner, so the observer goes away with the view, and a value already
        // held is delivered again when a new view observes.
        viewModel.validity.observe(viewLifecycleOwner) {
            // The overlay stays only when validity is true and GA is valid. For example, validity
            // true with isValidGA false still navigates.
            if (!it || !viewModel.isValidGA()) {
                navigateToAuthentication()
            }
        }
    }

    /* On click */

    private fun onInfoClick(v: View) {
        navigator.navigate(DorroRoOverlayNavigation.toCheckInInfoAction())
    }
}
