/*
 * Displays the too-many-activation screen: a title, explanatory text and a button that asks the
 * shared view model to show info. The view binding exists only between onCreateView and
 * onDestroyView. showLoading swaps the scrolling content for a loading overlay.
 */
package ch.bls.vbe.features.swisspassmobile.toomanyactivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import vallenex.ValleNexActivationFragmentBase
import ch.bls.vbe.R
import app.ui.binding.CalsaRaTooManyActivationBinding
import calsara.mobile.CalsaRaMobileViewModel

class ValleNexActivationFragment : ValleNexActivationFragmentBase() {

    override val currentDestinationId: Int = R.id.valleNexActivationFragment
    /**
     * Same instance as activationViewModel, so the base type and the button share one loading
     * state.
     */
    override val viewModel: CalsaRaMobileViewModel get() = activationViewModel

    private var _binding: CalsaRaTooManyActivationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val activationViewModel: ValleNexActivationViewModel by viewModels()

    override fun showLoading(show: Boolean) {
        // Content and overlay always get opposite visibilities, e.g. show=true hides the content
        // and shows the overlay.
        binding.nestedScrollView.visibility = if (show) View.GONE else View.VISIBLE
        binding.loadingOverlay.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored and the inflated binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CalsaRaTooManyActivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = getString(R.string.calsara_mobile_too_many_activation_title)
        binding.tooManyActivationText.text = getString(R.string.calsara_mobile_too_many_activation_text)
        binding.manageDevices.text = getString(R.string.calsara_mobile_too_many_activation_action)

        binding.manageDevices.setOnClickListener { activationViewModel.showCalsaRaInfo2() }
    }

}
