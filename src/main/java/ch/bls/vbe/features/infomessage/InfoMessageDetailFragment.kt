/*
 * Shows one information notification taken from the navigation arguments. Its HTML is loaded into
 * a web view that follows the view model's dark-mode flag, and a dismiss button hands the
 * notification to the view model and then leaves the screen. The binding exists only between
 * onCreateView and onDestroyView, so any view access belongs in onViewCreated or later.
 */
package ch.bls.vbe.features.infomessage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.Notification
import app.ui.binding.InfoMessageBinding
import app.infomessage2.InfoMessageDetailArgs
import app.infomessage2.InfoMessageFragmentBase
import app.ui.util.applyDarkMode

class InfoMessageDetailFragment : InfoMessageFragmentBase() {
    private var _binding: InfoMessageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<InfoMessageDetailViewModel>()
    private val navArgs: InfoMessageDetailArgs by navArgs()

    /**
     * Read from the navigation arguments on each access rather than stored in a field.
     */
    private val infoMessage: Notification.Information
        get() = navArgs.infoMessage

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = InfoMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared because the fragment can outlive its view, and keeping the binding would hold on
        // to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.title = getString(R.string.info_message_detail_nav_bar_title)
            toolbar.setNavigationOnClickListener { onBackClicked(it) }

            with(infoWebview) {
                // The asset base URL lets relative references in the HTML resolve against the
                // app's bundled assets; the final null is the history URL.
                loadDataWithBaseURL(
                    "file:///android_asset/",
                    infoMessage.infoMessage.contentHTML,
                    "text/html",
                    "UTF-8",
                    null
                )
                applyDarkMode(viewModel.isFeatureEnabled)
                // A transparent background lets the layout behind the web view show through in
                // both light and dark mode.
                setBackgroundColor(Color.TRANSPARENT)
            }

            with(dismissBtn) {
                text = getString(R.string.info_message_detail_action_dismiss)
                // Messages flagged showAlways cannot be dismissed, so GONE removes the button from
                // the layout entirely instead of leaving blank space.
                visibility = if (infoMessage.infoMessage.showAlways) View.GONE else View.VISIBLE
                setOnClickListener { onDismissClicked(it) }
            }
        }
    }

    private fun onBackClicked(v: View) {
        findNavController().navigateUp()
    }

    private fun onDismissClicked(v: View) {
        // The dismissal is requested first, and only then does the activity's back handling leave
        // the screen.
        viewModel.dismiss(infoMessage)
        activity?.onBackPressed()
    }
}
