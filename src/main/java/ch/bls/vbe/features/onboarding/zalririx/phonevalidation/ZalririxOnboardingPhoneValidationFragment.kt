/*
 * Runs the onboarding screen where the user confirms a phone number by entering an SMS one-time
 * code, either typed or filled in through the SMS User Consent flow. A broadcast receiver
 * registered in onCreate waits for SMS Retriever broadcasts and launches the consent dialog;
 * onActivityResult then takes the message, keeps its digits, fills the input and submits it. Each
 * submission sends the code with the current token template to the view model. Its events and
 * errors, observed for the view's lifetime, either move on to the next onboarding step or show an
 * error. The receiver lives from onCreate to onDestroy, and the binding only from onCreateView to
 * onDestroyView.
 */
package ch.bls.vbe.features.onboarding.zalririx.phonevalidation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.text.parseAsHtml
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.error.AuthError
import ch.bls.vbe.R
import ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationViewModel.PhoneValidationEvent
import ch.bls.vbe.utils.ui.showErrorSnackbar
import ch.bls.vbe.utils.ui.showSuccessSnackbar
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.OnboardingPhoneValidationBinding
import logging.Logger2
import onboarding.BaseFragment
import onboarding.FairtiqOnboardingPhoneValidationFragmentArgs
import onboarding.ServiceLocator

internal class ZalririxOnboardingPhoneValidationFragment : BaseFragment() {
  private val viewModel by viewModels<ZalririxOnboardingPhoneValidationViewModel>()
  private val args by navArgs<FairtiqOnboardingPhoneValidationFragmentArgs>()

  private var _binding: OnboardingPhoneValidationBinding? = null
  /**
   * Non-null accessor over _binding; it throws if used before onCreateView or after onDestroyView
   * has cleared it.
   */
  private val binding get() = _binding!!
  /**
   * Starts as the navigation argument, is replaced on every NewSmsOtpSent event, and is sent with
   * every code submission.
   */
  private lateinit var tokenTemplate: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

    // Passing SmsRetriever.SEND_PERMISSION means only senders holding that permission can deliver
    // to this receiver; onDestroy undoes this registration.
    requireContext().registerReceiver(smsReceiver, intentFilter,
      SmsRetriever.SEND_PERMISSION, null)

    tokenTemplate = args.tokenTemplate
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = OnboardingPhoneValidationBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()

    setupToolbar()

    // Labels
    binding.title.text = getString(R.string.onboarding_zalririx_phone_code_label)
    // The phone number is wrapped in bold tags and the whole formatted string is parsed as HTML,
    // so only the number shows in bold.
    binding.text.text = getString(
      R.string.onboarding_zalririx_phone_validation_text,
      "<b>${getPhoneNumber()}</b>"
    ).parseAsHtml()
    binding.codeInput.hint = getString(R.string.onboarding_zalririx_phone_validation_input_hint)

    // Submit code
    binding.codeInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        // Returning true consumes the Done action, so the keyboard's default handling does not
        // also run.
        submitCode()
        true
      } else {
        false
      }
    }
    binding.codeInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Re-checks the full input on every edit, so Next is enabled only while the view model
        // accepts the current text as a code.
        val currentCode = binding.codeInput.text.toString()
        binding.nextBtn.isEnabled = viewModel.isValidOtpCode(currentCode)
      }
      override fun afterTextChanged(s: Editable?) = Unit
    })

    binding.nextBtn.setText(getString(R.string.global_action_next))
    // Starts disabled because the input is empty until the text watcher first runs.
    binding.nextBtn.isEnabled = false
    binding.nextBtn.setOnClickListener {
      submitCode()
    }

    // Resend code
    binding.actionResendCode.text =
      getString(R.string.onboarding_zalririx_phone_action_resend_validation_code)
    binding.actionResendCode.setOnClickListener {
      // Asks for a new code and token template; success comes back as a NewSmsOtpSent event, which
      // replaces tokenTemplate.
      viewModel.requestTokenTemplate()
      binding.error.visibility = View.GONE
      // A null sender lets the consent API accept the next incoming SMS from any number, which
      // later reaches smsReceiver.
      SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }
  }

  private fun observeViewModel() {
    // Bound to viewLifecycleOwner, so these callbacks stop when the view is destroyed and never
    // touch a cleared binding.
    viewModel.events.observe(viewLifecycleOwner) { event ->
      when (event) {
        is PhoneValidationEvent.NewSmsOtpSent -> {
          tokenTemplate = event.tokenTemplate
          getString(R.string.onboarding_zalririx_phone_validation_code_resend_toast)
            .let(binding.snackbarContainer::showSuccessSnackbar)
        }
        is PhoneValidationEvent.OtpValidated -> {
          navigateToNextStep()
        }
      }
    }
    viewModel.errors.observe(viewLifecycleOwner) { error ->
      if (error == AuthError.UnknownErrorAlt1) {
        navigateToNextStep()
      } else {
        showErrorState(error)
      }
    }
  }

  private fun navigateToNextStep() {
    // Checks run in order: a missing default payment method wins even when a location step exists,
    // and the done screen is reached only when neither applies.
    when {
      !viewModel.hasDefaultPaymentMethod() -> {
        navigator.navigate(ServiceLocator.phoneValidationToPaymentAction())
      }
      hasLocationStep() -> {
        navigator.navigate(ServiceLocator.phoneValidationToLocationAction())
      }
      else -> {
        navigator.navigate(ServiceLocator.phoneValidationToDoneAction())
      }
    }
  }

  private fun setupToolbar() {
    binding.toolbar.title = getString(R.string.onboarding_zalririx_nav_bar_title)
    binding.toolbar.setNavigationOnClickListener { navigateBack(it) }
  }

  private fun navigateBack(view: View) {
    findNavController().navigateUp()
  }

  private fun submitCode() {
    // Clears any earlier error first. A code the view model rejects only shows a local message,
    // and no request is made; a valid one locks the input until an error unlocks it or navigation
    // leaves the screen.
    binding.error.visibility = View.GONE
    val currentCode = binding.codeInput.text.toString()
    if (viewModel.isValidOtpCode(currentCode)) {
      setLoading(true)
      viewModel.validateSmsOtp(currentCode, tokenTemplate)
    } else {
      val errorMessage = getString(R.string.onboarding_zalririx_phone_validation_code_error)
      showErrorMessage(errorMessage)
    }
  }

  private fun showErrorState(error: AuthError) {
    // Resending is disabled only for TooManyOtpRequestedError; any other error enables it again.
    binding.actionResendCode.isEnabled = error !is AuthError.TooManyOtpRequestedError
    setLoading(false)
    // The error's code is used as a string resource id for the message text.
    showErrorMessage(getString(error.code))
  }

  private fun setLoading(isLoading: Boolean) {
    binding.nextBtn.setLoading(isLoading)
    // Locks the input while a validation request is in progress, so the code cannot change
    // mid-request.
    binding.codeInput.isEnabled = !isLoading
  }

  private fun showErrorMessage(errorMessage: String) {
    binding.error.visibility = View.VISIBLE
    binding.error.text = errorMessage
  }

  private fun getPhoneNumber(): String {
    return args.phoneNumber
  }

  private fun hasLocationStep(): Boolean = getFlowArguments().hasLocationStep()

  private fun handleSmsCode(otpMessageReceived: String) {
    // Strips the SMS text down to its digits. A valid result is written into the field and
    // submitted as if typed; otherwise a snackbar appears and the field is left unchanged.
    val code: String = viewModel.extractDigits(otpMessageReceived)
    if (viewModel.isValidOtpCode(code)) {
      binding.codeInput.setText(code)
      submitCode()
      Logger2.error("Consent otp request granted")
    } else {
      binding.coordinatorLayout.showErrorSnackbar(
        getString(R.string.auto_sms_otp_detection_invalid_code),
        Snackbar.LENGTH_SHORT
      )
    }
  }

  private val smsReceiver: BroadcastReceiver =
    object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
          val extras = intent.extras
          // Assumes the broadcast carries extras and a Status; only SUCCESS leads to any action,
          // and other status codes are ignored.
          val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status
          when (smsRetrieverStatus.statusCode) {
            CommonStatusCodes.SUCCESS -> {
              // Get consent intent
              val consentIntent =
                extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
              // The consent dialog's result returns to onActivityResult under
              // REQUEST_CODE_SMS_CONSENT_PHONE_VALIDATION; a missing handler activity is only
              // logged.
              try {
                // Start activity to show consent dialog to user
                startActivityForResult(consentIntent, REQUEST_CODE_SMS_CONSENT_PHONE_VALIDATION)
              } catch (e: ActivityNotFoundException) {
                Logger2.warn("Activity not available for result")
              }
            }
          }
        }
      }
    }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      REQUEST_CODE_SMS_CONSENT_PHONE_VALIDATION -> {
        // Needs both user approval and result data; a result without a message extra is silently
        // dropped.
        if (resultCode == Activity.RESULT_OK && data != null) {
          // Extract one-time code from the message and complete verification
          val otpMessageReceived = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
          if (otpMessageReceived != null) {
            handleSmsCode(otpMessageReceived)
          }
        } else {
          Logger2.error("Denied SMS consent API call")
        }
      }
    }
  }

  /**
   * Must pair with the registration in onCreate, since both go through the same requireContext()
   * and receiver instance.
   */
  override fun onDestroy() {
    // Unregister the SMS receiver
    requireContext().unregisterReceiver(smsReceiver)
    super.onDestroy()
  }

  override fun onDestroyView() {
    // Dropping the binding here releases the view hierarchy; the fragment itself can outlive its
    // view.
    _binding = null
    super.onDestroyView()
  }

  companion object {
    /**
     * Identifies the consent dialog's result in onActivityResult.
     */
    private const val REQUEST_CODE_SMS_CONSENT_PHONE_VALIDATION = 2321
  }
}
