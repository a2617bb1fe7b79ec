/*
 * Shows an authentication overlay: it fills in fixed texts, wires a login button and an info link,
 * and reacts to LiveData from a view model shared with the host activity. A login tap asks the
 * view model to check authentication. Its outputs then drive the button's loading state and
 * navigation to onboarding (with or without GTC), check-in or a disabled overlay. The binding
 * exists only between onCreateView and onDestroyView, which is why every observer is bound to
 * viewLifecycleOwner.
 */
package ch.bls.vbe.features.zalririx.overlay.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.analytics.TrackingEvent2
import app.zalririx.overlay.AuthenticationOverlayDirections
import app.zalririx.overlay.AuthenticationOverlayHiltBase
import databinding.AuthenticationOverlayBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.GtcResponse

class AuthenticationOverlayFragment : AuthenticationOverlayHiltBase() {

    // Binding
    private var binding: AuthenticationOverlayBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * the view's lifetime.
     */
    private fun getBinding() = binding!!

    // VM
    private val viewModel by activityViewModels<AuthenticationOverlayViewModel>()


    // region Navigation
    private fun navigateToOnboarding(gtcResponse: GtcResponse?) {
        navigator.navigate(
            AuthenticationOverlayDirections.actionToZalririxOnboarding(gtcResponse)
        )
    }

    private fun navigateToDisabledOverlay() {
        navigator.navigate(
            AuthenticationOverlayDirections.actionToDorroRoOverlay()
        )
    }

    private fun navigateToOnboardingWithoutGtc() {
        // Goes to the same onboarding destination as navigateToOnboarding, but with a null GTC
        // argument.
        navigator.navigate(AuthenticationOverlayDirections.actionToZalririxOnboarding(null))
    }
    // endregion


    // region Observe
    private fun observeAuthEvents() {
        viewModel.authenticationState.observe(viewLifecycleOwner) {
            // The when is a statement, so any other state is silently ignored.
            when (it) {
                is AuthenticationOverlayViewModel.AuthenticationState.GtcToAccept -> navigateToOnboarding(
                    it.gtc
                )
                is AuthenticationOverlayViewModel.AuthenticationState.GtcAccepted -> navigateToOnboardingWithoutGtc()
            }
        }
    }

    private fun observeAuthenticated() {
        viewModel.isAuthenticated.observe(viewLifecycleOwner) {
            // Only true triggers navigation; false emissions do nothing.
            if (it) navigator.navigate(AuthenticationOverlayDirections.actionToCheckIn())
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) {
            getBinding().loginBt.setLoading(it)
        }
    }

    private fun observeCheckInReady() {
        viewModel.authenticatedResult.observe(viewLifecycleOwner) {
            // The && short-circuits, so checkValidGa runs only when the result is true.
            if (it && viewModel.checkValidGa()) navigateToDisabledOverlay()
        }
    }
    // endregion


    // region User actions
    private fun openCheckInInfo() {
        analytics.logEvent(TrackingEvent2.CHECK_IN_INFO_EVENT)
        navigator.navigate(AuthenticationOverlayDirections.actionToCheckInInfo())
    }

    private fun startLogin() {
        viewModel.checkCalsaRaAuthentication()
    }
    // endregion


    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AuthenticationOverlayBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen re-checks authentication and can
        // trigger the isAuthenticated navigation.
        viewModel.checkIsAuthenticated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().onboardingPresentationTitleTv.text =
            getString(R.string.zalririx_onboarding_presentation_title)

        getBinding().onboardingPresentationExplanation1Tv.text =
            getString(R.string.zalririx_onboarding_presentation_explanation_first)

        getBinding().onboardingPresentationExplanation2Tv.text =
            getString(R.string.zalririx_onboarding_presentation_explanation_second)

        getBinding().onboardingPresentationExplanation3Tv.text =
            getString(R.string.zalririx_onboarding_presentation_explanation_third)

        getBinding().loginBt.setText(getString(R.string.global_login_action))

        getBinding().loginBt.setOnClickListener { startLogin() }
        getBinding().informationOverlayCloseTv.setOnClickListener {
            openCheckInInfo()
        }

        // Registered on each view creation. LiveData delivers any current value at once, so
        // navigation can fire as soon as the view is created.
        observeAuthEvents()
        observeLoading()
        observeAuthenticated()
        observeCheckInReady()
    }
    // endregion

}
