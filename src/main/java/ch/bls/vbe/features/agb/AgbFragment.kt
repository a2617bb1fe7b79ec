/*
 * Displays the full GTC HTML in a WebView under a toolbar that navigates up. AgbViewModel starts
 * its fetch when it is created, so this fragment only observes its loading, content and error
 * LiveData. All observers use viewLifecycleOwner, so they stop when the view is destroyed and the
 * nulled binding is never touched.
 */
package ch.bls.vbe.features.agb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import app.ui.binding.AgbFragmentBinding
import agb.injection.AgbBaseFragment
import app.ui.util.applyDarkMode

class AgbFragment : AgbBaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the fetch in its init runs once per fragment
     * instance and survives configuration changes.
     */
    private val viewModel: AgbViewModel by viewModels()

    private var binding: AgbFragmentBinding? = null
    /**
     * Throws outside the window between onCreateView and onDestroyView.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AgbFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // applyDarkMode receives isAgbAccepted(), which returns the stored dark mode setting.
        requireBinding.webView.applyDarkMode(viewModel.isAgbAccepted())

        setupToolbar()
        setupObservers()
    }

    private fun setupToolbar() {
        requireBinding.toolbar.title = getString(R.string.global_gtc)
        requireBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setupObservers() {
        observeLoading()
        observeGtc()
        observeMessages()
    }

    private fun observeLoading() {
        viewModel.loadingEvent.observe(viewLifecycleOwner) { loading ->
            requireBinding.loadingOverlay.root.isVisible = loading
        }
    }

    private fun observeGtc() {
        // With a null base URL, the HTML loads against about:blank and is decoded as UTF-8.
        viewModel.gtcLiveData.observe(viewLifecycleOwner) { response ->
            requireBinding.webView.loadDataWithBaseURL(null, response.contentHtml, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    private fun observeMessages() {
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is AgbViewModel.Event.FetchGtcFailed -> {
                    baseActions.showErrorMessage(getString(event.messageId))
                }
            }
        }
    }
}
