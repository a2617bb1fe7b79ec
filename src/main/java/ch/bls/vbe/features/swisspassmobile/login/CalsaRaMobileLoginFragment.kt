/*
 * Shows the login screen: the title, hint and button label come from string resources, and a tap
 * on the button starts the login view model's flow. The same view model is also the base class's
 * viewModel. The view binding exists only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.swisspassmobile.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.calsara.login.BaseCalsaRaMobileLoginFragment
import ch.bls.vbe.R
import app.ui.binding.CalsaRaMobileLoginBinding
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileLoginFragment: BaseCalsaRaMobileLoginFragment() {

    override val currentDestinationId: Int
        get() = R.id.calsaRaMobileLoginFragment

    /**
     * Scoped to this fragment, so the click handler and the base class's viewModel share one
     * instance.
     */
    private val loginViewModel: CalsaRaMobileLoginViewModel by viewModels()

    override val viewModel: CalsaRaMobileViewModel
        get() = loginViewModel

    override fun showLoading(isLoading: Boolean) {
        // Logo and overlay are never shown together: true hides the logo and shows the overlay,
        // false does the reverse.
        binding.logoContainer.isVisible = !isLoading
        binding.loadingOverlay.root.isVisible = isLoading
    }

    private var _binding: CalsaRaMobileLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CalsaRaMobileLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so no views are held after the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.calsara_mobile_login_title)
        binding.loginHint.text = getString(R.string.calsara_mobile_login_text)
        binding.loginWithCalsaraBtn.text = getString(R.string.calsara_mobile_login_action)
        binding.loginWithCalsaraBtn.setOnClickListener {
            loginViewModel.login()
        }
    }

    companion object {
        private val TAG: String = CalsaRaMobileLoginFragment::class.java.simpleName
    }
}
