/*
 * Shows an error screen with a generic title, a message resource taken from navigation arguments,
 * and a retry button. The view binding exists only between onCreateView and onDestroyView.
 * showLoading switches between the content and a loading overlay. Retry asks the error view model
 * to check state again, and the base fragment reads that view model through the overridden
 * viewModel property.
 */
package ch.bls.vbe.features.swisspassmobile.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import ch.bls.vbe.R
import app.ui.binding.CalsaraErrorBinding
import errorscreen.ErrorArgs
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileErrorFragment : Hilt_CalsaRaMobileErrorFragment() {

    /**
     * Non-null only while the view exists; the binding getter throws outside that window.
     */
    private var _binding: CalsaraErrorBinding? = null
    private val viewModelLazy: Lazy<CalsaRaMobileErrorViewModel> = viewModels()
    private val argsLazy: NavArgsLazy<ErrorArgs> = navArgs()

    override val currentDestinationId: Int = R.id.calsaRaMobileErrorFragment
    /**
     * Exposes the fragment-scoped error view model to the base class under the shared view model
     * type.
     */
    override val viewModel: CalsaRaMobileViewModel get() = errorViewModel
    private val binding: CalsaraErrorBinding get() = _binding!!
    private val args: ErrorArgs get() = argsLazy.value
    private val errorViewModel: CalsaRaMobileErrorViewModel get() = viewModelLazy.value

    override fun showLoading(isLoading: Boolean) {
        // The two visibilities are set as opposites, so exactly one of content and overlay shows
        // at a time.
        binding.nestedScrollView.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CalsaraErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding before super keeps the fragment from holding destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.errorTitle.text = getString(R.string.global_error)
        // errorMessageRes must be a valid string resource id, or getString throws.
        binding.errorText.text = getString(args.errorMessageRes)

        binding.retryButton.text = getString(R.string.global_retry)
        binding.retryButton.setOnClickListener(::onRetryClick)
    }


    private fun onRetryClick(view: View) {
        // The click's view argument is ignored, and the state check runs with the loading state
        // requested.
        errorViewModel.checkState(showLoading = true)
    }
}
