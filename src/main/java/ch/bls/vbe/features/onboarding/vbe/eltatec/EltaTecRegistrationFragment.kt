/*
 * Onboarding screen with login, register and skip buttons: login and register go through
 * EltaTecRegistrationViewModel, whose loading, error and event LiveData drive an overlay, a
 * snackbar and the navigation. Skip and a completed login both leave through navigateToMain, which
 * also finishes the onboarding activity; a GTC event opens the GTC screen with the GTC carried by
 * the event.
 */
package ch.bls.vbe.features.onboarding.vbe.eltatec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.ui.binding.OnboardingEltaTecBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.LanguageUtil
import ch.bls.vbe.utils.ui.showErrorSnackbar
import eltatec.EltaTecInjectableFragment
import eltatec.EltaTecRegistrationFragmentDirections
import javax.inject.Inject
import logging.Logger2

/**
 * Onboarding step: log in or register with CalsaRa, or skip. After a login the view model asks
 * for the GTC when the profile has not accepted the current version; otherwise the app opens.
 */
class EltaTecRegistrationFragment : EltaTecInjectableFragment() {

    @Inject
    lateinit var languageUtil: LanguageUtil

    private val viewModel: EltaTecRegistrationViewModel by viewModels()

    private var binding: OnboardingEltaTecBinding? = null
    /**
     * Valid only while the view exists; outside onCreateView to onDestroyView binding is null and
     * this throws.
     */
    private val b get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OnboardingEltaTecBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        b.titleText.text = getString(R.string.onboarding_calsara_title)
        b.bodyText.text = getString(R.string.onboarding_calsara_text)
        b.loginButton.text = getString(R.string.global_login_action)
        b.registerButton.text = getString(R.string.onboarding_calsara_register_action)
        b.skipButton.text = getString(R.string.global_action_skip)
        b.loginButton.setOnClickListener { viewModel.loginOnCalsaRa() }
        b.registerButton.setOnClickListener { viewModel.registerOnCalsaRa() }
        b.skipButton.setOnClickListener { navigateToMain() }
        // Shows the overlay while the view model reports loading and hides it otherwise.
        viewModel.getLoading().observe(viewLifecycleOwner) { b.loadingOverlay.root.isVisible = it }
        // Every error is logged with its details, while the user only sees the general login error
        // text.
        viewModel.getErrors().observe(viewLifecycleOwner) {
            Logger2.logException(it)
            b.coordinatorLayout.showErrorSnackbar(getString(R.string.global_login_error))
        }
        // Observed with the view lifecycle, so events are only handled while the view is shown.
        viewModel.getEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                is EltaTecRegistrationViewModel.ViewEvent.Completed -> navigateToMain()
                is EltaTecRegistrationViewModel.ViewEvent.GtcToAccept ->
                    navigator.navigate(EltaTecRegistrationFragmentDirections.actionToGtcFragment(event.gtc))
            }
        }
    }

    /**
     * Shared by skip and Completed, so skipping ends onboarding the same way a finished login
     * does.
     */
    private fun navigateToMain() {
        navigator.navigate(EltaTecRegistrationFragmentDirections.actionToMainActivity())
        // Onboarding is done: going back from the main screen does not return here.
        requireActivity().finish()
    }
}
