/*
 * Phone-number screen of the check-in onboarding: the next button hides the last error, puts the
 * button into loading and asks ZalririxOnboardingPhoneViewModel for an SMS code. The view model
 * answers on one of two LiveData: otpSent opens the validation step with the number and the token
 * template, and errors shows the error text; both take the button out of loading.
 */
package ch.bls.vbe.features.onboarding.zalririx.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.onboarding.phone.OnboardingPhoneDirections
import app.onboarding.phone.ZalririxOnboardingPhoneHiltBase
import app.ui.binding.ZalririxOnboardingPhoneBinding
import ch.bls.vbe.R

/**
 * The phone step of the check-in onboarding: the user enters a phone number, the SMS code is
 * requested and the validation step opens.
 */
class ZalririxOnboardingPhoneFragment : ZalririxOnboardingPhoneHiltBase() {
    private val viewModel by viewModels<ZalririxOnboardingPhoneViewModel>()

    private var _binding: ZalririxOnboardingPhoneBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ZalririxOnboardingPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.onboarding_zalririx_nav_bar_title)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.title.text = getString(R.string.onboarding_zalririx_phone_label)
        binding.phoneInput.hint = getString(R.string.onboarding_zalririx_phone_input_hint)
        binding.nextButton.setText(getString(R.string.global_action_next))
        binding.nextButton.setOnClickListener { submitPhoneNumber() }

        // The number is read from the field again here instead of being kept from the request, so
        // the validation step gets whatever the field holds when the code arrives.
        viewModel.otpSent.observe(viewLifecycleOwner) { tokenTemplate ->
            binding.nextButton.setLoading(false)
            navigator.navigate(OnboardingPhoneDirections.toPhoneValidation(phoneNumber(), tokenTemplate))
        }
        viewModel.errors.observe(viewLifecycleOwner) { error ->
            binding.nextButton.setLoading(false)
            binding.error.visibility = View.VISIBLE
            // The error's code is used as a string resource id.
            binding.error.text = getString(error.code)
        }
    }

    /**
     * Only spaces are removed: "12 34 56" becomes "123456"; other characters pass unchanged.
     */
    private fun phoneNumber(): String = binding.phoneInput.text.toString().replace(" ", "")

    private fun submitPhoneNumber() {
        binding.error.visibility = View.GONE
        binding.nextButton.setLoading(true)
        viewModel.requestSmsOtp(phoneNumber())
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
