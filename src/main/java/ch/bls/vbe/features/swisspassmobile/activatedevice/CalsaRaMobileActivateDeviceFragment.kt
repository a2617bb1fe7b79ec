/*
 * Shows the device activation screen. It inflates a view binding, fills the title, hint and button
 * texts, and starts activation when the button is pressed. It hands its
 * CalsaRaMobileActivateDeviceViewModel to the base class through the viewModel override, and
 * showLoading swaps the scrolling content for a loading overlay.
 */
package ch.bls.vbe.features.swisspassmobile.activatedevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.TrackingEvent2
import app.ui.binding.FragmentCalsaraMobileActivateDeviceBinding
import ch.bls.vbe.R
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileActivateDeviceFragment : Hilt_CalsaRaMobileActivateDeviceFragment() {
    /**
     * Set only between onCreateView and onDestroyView; the b accessor throws if it is used outside
     * that window.
     */
    private var binding: FragmentCalsaraMobileActivateDeviceBinding? = null
    override val currentDestinationId: Int = R.id.calsaRaMobileActivateDeviceFragment

    private val activateViewModel: CalsaRaMobileActivateDeviceViewModel by viewModels()

    override val viewModel: CalsaRaMobileViewModel
        get() = activateViewModel

    private val b get() = binding!!

    override fun showLoading(isLoading: Boolean) {
        // The two views are always set to opposite states, so the content and the overlay never
        // show together.
        b.nestedScrollView.visibility = if (isLoading) View.GONE else View.VISIBLE
        b.loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCalsaraMobileActivateDeviceBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        // Dropping the binding here releases the view hierarchy while the fragment instance itself
        // may live on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.title.text = getString(R.string.calsara_mobile_activate_device_title)
        b.activateDeviceHint.text = getString(R.string.calsara_mobile_activate_device_text)
        b.activateDeviceBtn.text = getString(R.string.calsara_mobile_activate_device_action)
        b.activateDeviceBtn.setOnClickListener {
            // The event is logged on every tap, even when the view model ignores the tap because
            // an activation is already loading.
            analytics.logEvent(TrackingEvent2.CALSARA_NEW_ACTIVATION)
            activateViewModel.startActivation()
        }
    }
}
