/*
 * Shows the support screen and turns its callbacks into actions: dialling the support number,
 * opening the FAQ page in another app, or navigating to the contact form or the terms. Each of
 * these four actions logs an analytics event before it acts. When a fragment result arrives under
 * the success key, the view model shows a timed success message, and the composable reads that
 * flag.
 */
package ch.bls.vbe.features.profile.support

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.TrackingEvent2
import app.support.SupportFragmentBase
import app.support.SupportNavigation
import app.profile.support.SupportScreen
import ch.bls.vbe.R

class SupportFragment : SupportFragmentBase() {

    /**
     * Scoped to this fragment, so the success flag survives configuration changes.
     */
    val viewModel: SupportViewModel by viewModels()
    private fun dialPhoneNumber(phoneNumber: String) {
        analytics.logEvent(TrackingEvent2.SUPPORT_CALL_CUSTOMER_SERVICE)

        // ACTION_DIAL only pre-fills the dialer and does not place the call, so no call permission
        // is needed.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }

        // If no app can handle the intent, the tap does nothing after the event is logged.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun showContactForm() {
        analytics.logEvent(TrackingEvent2.SUPPORT_SHOW_CONTACT_FORM)
        navigator.navigate(SupportNavigation.actionToContactFormFragment())
    }

    private fun showTerms() {
        analytics.logEvent(TrackingEvent2.SUPPORT_SHOW_GTC)
        navigator.navigate(SupportNavigation.actionToAgbFragment())
    }

    private fun openFaq() {
        analytics.logEvent(TrackingEvent2.SUPPORT_SHOW_FAQ)

        val address = getString(R.string.faq_form_url)
        // The slide animation reaches the started activity only through the bundle passed to
        // startActivity.
        val options = ActivityOptions.makeCustomAnimation(
            activity,
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(address)
        }

        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent, options.toBundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are ignored. Any result under this key triggers the delayed success
        // message.
        setFragmentResultListener("RESULT_KEY_SUCCESSFULLY_SENT") { _, _ ->
            viewModel.showContactFormSuccessMessage()
        }
    }

    @Composable
    override fun RootContent() {
        SupportScreen(
            onContactClick = { dialPhoneNumber(getString(R.string.support_phone_number)) },
            modifier = Modifier.fillMaxWidth(),
            isSuccess = viewModel.isSuccessMessageVisible,
            onFaqClick = ::openFaq,
            onContactFormClick = ::showContactForm,
            onGtcClick = ::showTerms,
            onBackClick = { findNavController().navigateUp() },
        )
    }
}
