/*
 * Shows the GTC HTML passed in the navigation arguments in a WebView, and lets the user accept
 * that version with a button. The button is made visible once the page finishes loading. A tap
 * sends the version to the ViewModel. The fragment observes the ViewModel's acceptance, loading
 * and error LiveData. On acceptance it opens the main activity and finishes the onboarding
 * activity. The view binding is held only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.onboarding.vbe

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
import logging.Logger2

class VbeBradeTecFragment : HiltVbeBradeTecFragment() {

    private val viewModel: BradeTecViewModel by viewModels()
    private val args: VbeBradeTecFragmentArgs by navArgs()

    private var binding: BradeTecFragmentBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    private val b get() = binding!!

    private fun setupToolbar() {
        b.toolbar.title = getString(R.string.onboarding_agb_nav_bar_title)
        b.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BradeTecFragmentBinding.inflate(inflater, container, false)
        return b.rootView
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
        super.onDestroyView()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dark mode is applied before the content is loaded, so the page renders with it.
        b.webView.applyDarkMode(viewModel.isDialectAvailable())
        // The HTML string is loaded directly with no base URL, declared as UTF-8.
        b.webView.loadDataWithBaseURL(null, args.gtc.contentHtml, "text/html; charset=UTF-8", "UTF-8", null)
        setupToolbar()
        observeViewModel()
        b.acceptButton.setText(getString(R.string.global_action_accept_agb))
        b.acceptButton.setOnClickListener {
            viewModel.acceptGtcVersion(args.gtc.version)
        }
        b.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Uses binding? because the page may finish loading after the view has been
                // destroyed.
                binding?.acceptButton?.visibility = View.VISIBLE
            }
        })
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        viewModel.gtcAccepted.observe(viewLifecycleOwner) {
            navigateToMain()
        }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            b.acceptButton.setLoading(isLoading)
        }
        viewModel.errors.observe(viewLifecycleOwner) {
            // An ErrorMessage carries a string resource id that is shown as is. Any other
            // Throwable is logged and shown as the general error text.
            if (it is ErrorMessage) {
                val string = getString(it.code)
                b.coordinatorLayout.showErrorSnackbar(string)
            } else {
                Logger2.logException(it)
                val string = getString(R.string.global_general_error)
                b.coordinatorLayout.showErrorSnackbar(string)
            }
        }
    }

    private fun navigateToMain() {
        navigator.navigate(VbeBradeTecFragmentDirections.actionVbeBradeTecFragmentToMainActivity())
        // Finishing the activity removes onboarding from the back stack, so Back from the main
        // screen does not return here.
        requireActivity().finish()
    }

}
