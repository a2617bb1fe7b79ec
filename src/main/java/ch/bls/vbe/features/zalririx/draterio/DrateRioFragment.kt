/*
 * Shows a countdown screen for a planned stop, filling its texts from string resources and passing
 * the two button taps to DrateRioViewModel. The view model's timerEvents drive the screen: each
 * UpdateTimer rewrites the timer label, and CheckInRequired navigates to the check-in destination.
 * The binding exists only between onCreateView and onDestroyView, so every mBinding access must
 * happen in that window. Observation is tied to viewLifecycleOwner, so events stop once the view
 * is gone.
 */
package ch.bls.vbe.features.zalririx.draterio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.draterio.DrateRioHiltFragment
import app.draterio.DrateRioNavigation
import app.ui.binding.DraterioPlannedFragmentBinding
import ch.bls.vbe.R

class DrateRioFragment : DrateRioHiltFragment() {

    private val viewModel: DrateRioViewModel by viewModels()
    /**
     * Set to null in onDestroyView so the fragment, which can outlive its view, does not keep the
     * old view hierarchy alive.
     */
    private var binding: DraterioPlannedFragmentBinding? = null
    /**
     * Throws if read outside the view's lifetime, for example from a callback that arrives after
     * onDestroyView.
     */
    private val mBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DraterioPlannedFragmentBinding.inflate(inflater, container, false)
        return mBinding.rootView
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        mBinding.scrollView.fullScroll(View.FOCUS_DOWN)
        mBinding.title.text = getString(R.string.zalririx_smart_stop_planned_title)
        mBinding.text.text = getString(R.string.zalririx_smart_stop_planned_text)
        mBinding.finishJourneyText.text = getString(R.string.zalririx_smart_stop_planned_finish_journey_text)
        mBinding.keepTrackingButton.setText(getString(R.string.zalririx_smart_stop_planned_keep_tracking_action))
        mBinding.keepTrackingButton.setOnClickListener {
            // Shows progress on the tapped button and disables the other one, so a second action
            // cannot be started while this one is pending.
            mBinding.keepTrackingButton.setLoading(true)
            mBinding.finishJourneyButton.isEnabled = false
            viewModel.finishJourney()
        }
        mBinding.finishJourneyButton.text = getString(R.string.zalririx_smart_stop_planned_finish_journey_action)
        mBinding.finishJourneyButton.setOnClickListener {
            viewModel.keepTracking()
        }
    }

    private fun observeViewModel() {
        viewModel.timerEvents.observe(viewLifecycleOwner) {
            when (it) {
                is DrateRioViewModel.TimerState.UpdateTimer -> showTimer(it.minutes, it.seconds)
                DrateRioViewModel.TimerState.CheckInRequired -> navigateToCheckIn()
            }
        }
    }

    private fun navigateToCheckIn() {
        navigator.navigate(DrateRioNavigation.drateRioToCheckInAction())
    }

    private fun showTimer(minutes: String, seconds: String) {
        mBinding.timer.text = getString(R.string.zalririx_smart_stop_planned_timer, minutes, seconds)
    }

}
