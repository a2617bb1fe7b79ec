/*
 * Runs the onboarding step that offers to add a payment method. The add button passes the activity
 * to a ViewModel shared with that activity. The fragment reacts to the ViewModel's resultEvent and
 * loading LiveData: completion or skip goes to the next step, and failure shows an error message
 * and clears the loading state. The next step is the location permission screen when baseActions
 * reports that the permission is still needed, and the done screen otherwise.
 */
package ch.bls.vbe.features.onboarding.zalririx.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import app.ui.binding.ZalririxOnboardingPaymentMethodBinding
import app.error.ErrorMessage
import norletia.NorleTiaDirections
import norletia.NorleTiaMethodFragmentBase

class ZalririxOnboardingPaymentMethodFragment : NorleTiaMethodFragmentBase() {

    private val binding get() = checkNotNull(_binding)

    private var _binding: ZalririxOnboardingPaymentMethodBinding? = null
    /**
     * Scoped to the activity, so every fragment of that activity that uses activityViewModels gets
     * this same instance and its pending results.
     */
    private val viewModel: ZalririxOnboardingPaymentMethodViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, with the fragment as lifecycle owner, so the
        // observers are not added again each time the view is recreated.
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ZalririxOnboardingPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()

        binding.title.text = getString(R.string.zalririx_onboarding_add_payment_method_title)
        binding.text.text = getString(R.string.zalririx_onboarding_add_payment_method_text)
        binding.actionAddPayment.setText(getString(R.string.zalririx_onboarding_add_payment_method_action))
        binding.actionSkip.setText(getString(R.string.global_action_skip))

        binding.actionSkip.setOnClickListener {
            navigateNext()
        }
        binding.actionAddPayment.setOnClickListener {
            viewModel.startPaymentRegistration(requireActivity())
        }
    }

    private fun observeViewModel() {
        viewModel.resultEvent.observe(this) { result ->
            when (result) {
                is ZalririxOnboardingPaymentMethodViewModel.RegistrationResult.Completed -> navigateNext()
                is ZalririxOnboardingPaymentMethodViewModel.RegistrationResult.Failure -> showError(result.exception)
                null -> Unit // Nothing to do here
            }
        }
        viewModel.loading.observe(this) { setLoading(it) }
    }

    private fun showError(e: Throwable) {
        val errorMessage = if (e is ErrorMessage) {
            // ErrorMessage carries a string resource id in code; any other throwable falls back to
            // the generic unknown-error text.
            getString(e.code)
        } else {
            getString(R.string.global_unknown_error)
        }
        baseActions.showErrorMessage(errorMessage)
        // Resets loading so the add button stops its indicator and skip can be used again.
        setLoading(false)
    }

    private fun navigateNext() {
        // true means the location permission is still needed, so the location step is shown before
        // the done step.
        if (hasLocationPermission()) {
            navigator.navigate(NorleTiaDirections.toPaymentLocationAction())
        } else {
            navigator.navigate(NorleTiaDirections.toPaymentDoneAction())
        }
    }

    private fun hasLocationPermission() = baseActions.needsLocationPermission()

    private fun setLoading(isLoading: Boolean) {
        binding.actionAddPayment.setLoading(isLoading)
        // Skip is disabled while a registration is in progress, so the user cannot move on before
        // the result arrives.
        binding.actionSkip.setEnabled(!isLoading)
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.onboarding_zalririx_nav_bar_title)
        binding.toolbar.setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }
}
