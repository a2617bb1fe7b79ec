/*
 * Base for the CalsaRa mobile screens. It runs the view model's state check on each resume and
 * stops it on pause. From view creation it observes the view model's loading, navigation and
 * view-event streams. Each navigation event maps to a destination and is navigated to with fade
 * animations, popping the current screen unless told otherwise. Subclasses supply their
 * destination id, view model and loading display. The destination id is what lets an event for the
 * screen already shown be dropped instead of stacking a copy.
 */
package calsara.mobile

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseFragment
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import calsara.mobile.CalsaRaMobileViewModel.NavigationEvent
import calsara.mobile.CalsaRaMobileViewModel.ViewEvent
import activation.ActivationError

abstract class CalsaRaMobileBaseFragment : BaseFragment() {

    /**
     * This must be this fragment's graph id, because it serves both as the same-screen check in
     * navigate and as the entry popped from the back stack.
     */
    abstract val currentDestinationId: Int
    abstract val viewModel: CalsaRaMobileViewModel
    abstract fun showLoading(show: Boolean)

    override fun onResume() {
        super.onResume()
        // Passing false keeps the loading indicator hidden for the check that runs on every
        // resume.
        viewModel.checkState(false)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the pending check here means a result arriving after the screen is paused never
        // turns into a navigation.
        viewModel.stopStateChecks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun navigateToLinkCard() {
        navigate(R.id.calsaRaMobileLinkCardFragment)
    }

    private fun navigateToLogin() {
        navigate(R.id.calsaRaMobileLoginFragment)
    }

    private fun navigateToActivateDevice() {
        navigate(R.id.calsaRaMobileActivateDeviceFragment)
    }

    private fun navigateToTooManyActivation() {
        navigate(R.id.valleNexActivationFragment)
    }

    private fun navigateToMain() {
        navigate(R.id.calsaRaMobileFragment)
    }

    private fun handleError(error: ActivationError) {
        // Only from the init screen does an error become a navigation to the error screen, with
        // error.code under "error". Any other screen stays put and shows a message.
        if (currentDestinationId == R.id.calsaRaMobileInitFragment) {
            navigate(R.id.calsaRaMobileErrorFragment, bundleOf("error" to error.code))
        } else {
            showErrorMessage(error)
        }
    }

    private fun showErrorMessage(error: ActivationError) {
        // LINKING_FAILED and ACTIVATION_FAILED get their own text. Every other error, including
        // the UNSPECIFIED sent when a state check fails, falls back to the general message.
        val errorMessage = when (error) {
            ActivationError.LINKING_FAILED -> getString(R.string.calsara_mobile_link_card_error)
            ActivationError.ACTIVATION_FAILED -> getString(R.string.calsara_mobile_activate_device_error)
            else -> getString(R.string.calsara_mobile_general_error)
        }

        baseActions.showErrorMessage(errorMessage)
    }

    private fun navigate(destinationId: Int, args: Bundle? = null, cleanStack: Boolean = true) {
        // The target is the screen already shown, so there is nothing to navigate to. A loading
        // flag set by checkState(true) would otherwise stay on, so it is cleared here.
        if (destinationId == currentDestinationId) {
            viewModel.clearLoading()
            return
        }

        val builder = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
        // With cleanStack (the default), the current screen is popped inclusively, so back does
        // not return to a state screen the flow has left. For example, going from init to main
        // removes init from the back stack.
        if (cleanStack) builder.setPopUpTo(currentDestinationId, true)

        findNavController().navigate(destinationId, args, builder.build())
    }

    /**
     * cleanStack is false here so this screen stays under the renewal screen and back returns to
     * it.
     */
    private fun navigateToSubscriptionRenewal(subscription: AbstractSubscription) {
        navigate(
            R.id.subscriptionRenewalFragment,
            bundleOf("subscription" to subscription),
            cleanStack = false
        )
    }

    private fun observeViewModel() {
        // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not collect duplicates.
        viewModel.loading.observe(viewLifecycleOwner, { showLoading(it) })

        viewModel.navigation.observe(viewLifecycleOwner, {
            when (it) {
                NavigationEvent.ShowMainEvent -> navigateToMain()
                NavigationEvent.ShowLinkCardEvent -> navigateToLinkCard()
                NavigationEvent.ShowActivateDeviceEvent -> navigateToActivateDevice()
                NavigationEvent.ShowLoginEvent -> navigateToLogin()
                NavigationEvent.ShowTooManyActivationEvent -> navigateToTooManyActivation()
                is NavigationEvent.Error -> handleError(it.error)
                is NavigationEvent.SubscriptionRenewal -> navigateToSubscriptionRenewal(
                    it.subscription
                )
            }
        })

        viewModel.events.observe(viewLifecycleOwner, {
            when (it) {
                ViewEvent.SubscriptionNotFoundEvent -> baseActions.showErrorMessage(getString(R.string.subscription_error_not_found))
            }
        })
    }
}
