/*
 * Shows terms-and-conditions HTML, passed in as a navigation argument, in a WebView and lets the
 * user accept them. Tapping accept sends the terms' version to BradeTecViewModel. Its gtcAccepted,
 * loading and errors LiveData then drive navigation to the phone screen, the button's loading
 * state and error snackbars. The accept button becomes visible only after the page finishes
 * loading, and the binding exists only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.onboarding.zalririx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ch.bls.vbe.R
import ch.bls.vbe.features.onboarding.gtc.BradeTecViewModel
import ch.bls.vbe.utils.ui.showErrorSnackbar
import app.ui.binding.BradeTecFragmentBinding
import app.error.ErrorMessage
import app.ui.util.applyDarkMode

class ZalririxBradeTecFragment : HiltZalririxBradeTecFragment() {

    private val args: ZalririxBradeTecFragmentArgs by navArgs()
    private val viewModel: BradeTecViewModel by viewModels()
    private var _binding: BradeTecFragmentBinding? = null
    /**
     * Non-null only while the view exists; reading it at other times throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = BradeTecFragmentBinding.inflate(inflater, container, false)

        return binding.rootView
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        binding.webView.applyDarkMode(viewModel.isDialectAvailable())

        binding.acceptButton.setText(getString(R.string.global_action_accept_agb))
        binding.acceptButton.setOnClickListener {
            // Passes the version of the displayed terms, so the version accepted matches the text
            // shown.
            viewModel.acceptGtcVersion(args.gtc.version)
        }

        // A null base URL and a null history URL load the string as standalone HTML with UTF-8
        // encoding.
        binding.webView.loadDataWithBaseURL(null, args.gtc.contentHtml, "text/html; charset=UTF-8", "UTF-8", null)

        observeViewModel()

        // The accept button is shown only once the terms have been rendered
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Safe calls are used because this callback may arrive after onDestroyView has
                // cleared the binding.
                _binding?.acceptButton?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupToolbar() = with(binding) {
        toolbar.setTitle(getString(R.string.onboarding_agb_nav_bar_title))
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun observeViewModel() = with(viewModel) {
        gtcAccepted.observe(viewLifecycleOwner) {
            // Any emitted value, whatever it holds, moves on to the phone screen.
            navigateToPhone()
        }
        loading.observe(viewLifecycleOwner) { isLoading ->
            binding.acceptButton.setLoading(isLoading)
        }
        errors.observe(viewLifecycleOwner) {
            // An ErrorMessage carries a string resource id that is shown directly. Any other error
            // is logged and shown as the general error text instead.
            if (it is ErrorMessage) {
                binding.coordinatorLayout.showErrorSnackbar(getString(it.code))
            } else {
                timber.log.Timber.e(it)
                binding.coordinatorLayout.showErrorSnackbar(getString(R.string.global_general_error))
            }
        }
    }

    private fun navigateToPhone() {
        navigator.navigate(ZalririxBradeTecFragmentDirections.toPhoneFragment())
    }
}
