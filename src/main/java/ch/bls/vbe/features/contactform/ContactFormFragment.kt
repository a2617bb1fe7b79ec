/*
 * Shows a contact form and sends what the user enters to ContactFormViewModel as a ContactRequest.
 * Each input listener writes its value into a private field of the fragment and then re-checks
 * whether the send button should be enabled. Those fields are shared by the listeners, the profile
 * observer and submitRequest. When the view model reports a signed-in user, profile data
 * overwrites the greeting, names, e-mail and phone, and some contact-data inputs are hidden.
 * Pressing send checks the e-mail pattern before anything is submitted; completion sets a fragment
 * result and navigates up, while errors and loading show a snackbar and a blocking overlay.
 */
package ch.bls.vbe.features.contactform

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.error.ErrorMessage
import app.ui.binding.ContactFormBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.contact.ContactGreetings
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import ch.bls.vbe.domain.model.vbe.contact.ContactType
import ch.bls.vbe.utils.extentions.afterTextChanged
import ch.bls.vbe.utils.extentions.beforeTextChanged
import ch.bls.vbe.utils.extentions.hideKeyboard
import ch.bls.vbe.utils.ui.showErrorSnackbar
import ch.bls.vbe.utils.ui.widget.GenericSelector
import contactform.ContactFormFragmentBase
import contactform2.ContactSubjectAdapter
import contactform2.ContactSubjectOption

class ContactFormFragment: ContactFormFragmentBase() {

    private var _binding: ContactFormBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding: ContactFormBinding get()= _binding!!
    private val viewModel: ContactFormViewModel by viewModels()

    /**
     * Holds the last value delivered by viewModel.authenticated and controls which contact inputs
     * updateVisibility shows.
     */
    private var authenticated: Boolean = true

    private var greeting: String = DEFAULT_GREETINGS.value
    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    private var message: String? = null
    private var contactType: String = DEFAULT_CONTACT_TYPE.value
    private var subject: String? = null
    /**
     * Stores the state of the "feedback not wished" switch, so its value is the inverse of
     * wantsFeedback in the request.
     */
    private var feedbackNotWished: Boolean = true

    companion object {
        private val DEFAULT_GREETINGS = ContactGreetings.FEMALE
        private val DEFAULT_CONTACT_TYPE = ContactType.HelpAndRequest
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(R.string.contactform_toolbar_title)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setupForm() {
        binding.contactTypeLabel.text = getString(R.string.contactform_category_label)
        val option1 = GenericSelector.SelectorOption(
            getString(R.string.contactform_category_option_helpandinformation),
            ContactType.HelpAndRequest
        )
        val option2 = GenericSelector.SelectorOption(
            getString(R.string.contactform_category_option_praiseandcritique),
            ContactType.PraiseAndHint
        )
        // The type option is selected before the observer is attached, so contactType starts from
        // option1 even if the observer never fires.
        binding.contactTypeSelector.initialize(option1, option2)
        binding.contactTypeSelector.selectOption(option1)
        binding.contactTypeSelector.selection.observe(viewLifecycleOwner) { selection ->
            contactType = (selection as ContactType).value
            updateSendButton()
        }

        binding.fieldLabel.text = getString(R.string.contactform_field_label)

        val subjectAdapter = ContactSubjectAdapter(
            requireContext(),
            listOf(
                ContactSubjectOption.Hint,
                ContactSubjectOption.BlsMobil,
                ContactSubjectOption.CheckIn,
                ContactSubjectOption.Train,
                ContactSubjectOption.Bus,
                ContactSubjectOption.Boat,
                ContactSubjectOption.AutoVerlad,
                ContactSubjectOption.Others
            )
        )
        binding.subjectSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                val item = subjectAdapter.getItem(position)
                if (item != null) {
                    // An item with a null subject leaves the previously chosen subject in place
                    // and does not reset it to null.
                    item.subject?.let { subject = it.value }
                    updateSendButton()
                }
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
            }
        }
        binding.subjectSpinner.adapter = subjectAdapter

        binding.messageLabel.text = getString(R.string.contactform_message_label)
        binding.messageInput.hint = getString(R.string.contactform_message_hint)
        binding.messageInput.afterTextChanged {
            message = it
            updateSendButton()
        }
        binding.contactDataLabel.text = getString(R.string.contactform_contactdata_label)

        binding.contactDataFirstName.hint = getString(R.string.global_first_name)
        binding.contactDataFirstName.afterTextChanged {
            firstName = it
            updateSendButton()
        }
        binding.contactDataLastName.hint = getString(R.string.global_last_name)
        binding.contactDataLastName.afterTextChanged {
            lastName = it
            updateSendButton()
        }
        binding.contactDataEmail.hint = getString(R.string.global_hint_email)
        // Any edit to the e-mail field clears an error that a failed send left on it.
        binding.contactDataEmail.beforeTextChanged {
            showEmailError(false)
        }
        binding.contactDataEmail.afterTextChanged {
            email = it
            updateSendButton()
        }
        val missOption = GenericSelector.SelectorOption(getString(R.string.global_greetings_miss), ContactGreetings.FEMALE)
        val misterOption = GenericSelector.SelectorOption(getString(R.string.global_greetings_mister), ContactGreetings.MALE)
        binding.contactDataGreetingsSelector.initialize(missOption, misterOption)
        binding.contactDataGreetingsSelector.selectOption(missOption)
        binding.contactDataGreetingsSelector.selection.observe(viewLifecycleOwner) { selection ->
            greeting = (selection as ContactGreetings).value
            updateSendButton()
        }
        binding.feedbackOptionLabel.text = getString(R.string.contactform_feedback_not_wished)
        // The switch starts checked to match feedbackNotWished = true, so by default the request
        // carries wantsFeedback = false.
        binding.feedbackOptionSwitch.isChecked = true
        binding.feedbackOptionSwitch.setOnCheckedChangeListener { _, isChecked ->
            feedbackNotWished = isChecked
            updateSendButton()
        }
        binding.sendBtn.apply {
            setText(getString(R.string.global_action_send))
            setOnClickListener {
                hideKeyboard()
                submitRequest()
            }
        }
        // Sets the initial button state; with an empty form subject is still null, so the button
        // starts disabled.
        updateSendButton()
    }

    /**
     * Only gates the send button. Names need at least two non-blank characters, while e-mail and
     * message only need to be non-blank; the e-mail format is checked later in validateEmail.
     */
    private fun isFormValid(): Boolean {
        return subject != null && isValidName(firstName) && isValidName(lastName) &&
                !email.isNullOrBlank() && !message.isNullOrBlank()
    }

    private fun observeProfile() {
        viewModel.authenticated.observe(viewLifecycleOwner) { isAuth ->
            authenticated = isAuth
            if (authenticated) {
                // Profile values are written into the fields but not into the visible inputs,
                // which updateVisibility hides for signed-in users.
                viewModel.profile?.let {
                    // Example: Gender.MALE maps to the MALE greeting, and any value other than
                    // FEMALE or MALE maps to COMPANY.
                    greeting = when (it.calsaRaData.gender) {
                        Gender.FEMALE -> ContactGreetings.FEMALE.value
                        Gender.MALE -> ContactGreetings.MALE.value
                        else -> ContactGreetings.COMPANY.value
                    }
                    firstName = it.calsaRaData.firstName
                    lastName = it.calsaRaData.lastName
                    email = it.calsaRaData.contactEmail
                    phoneNumber = it.preferences.checkInData?.phoneNumber
                }
            }
            // Signed-in users get a taller message box (6 lines instead of 3), since most contact
            // inputs are hidden for them.
            binding.messageInput.minLines = if (authenticated) 6 else 3
            updateVisibility()
            updateSendButton()
        }
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner) {
            // ErrorMessage carries its own string resource in code; any other error falls back to
            // the general error text.
            if (it is ErrorMessage) {
                binding.coordinator.showErrorSnackbar(getString(it.code))
            } else {
                binding.coordinator.showErrorSnackbar(getString(R.string.global_general_error))
            }
        }
    }

    private fun observeSendSuccess() {
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if(event is ContactFormViewModel.ContactFormEvent.Completed){
                // The result carries no data; the caller only learns that the request was sent,
                // through this key.
                setFragmentResult("RESULT_KEY_SUCCESSFULLY_SENT", Bundle())
                findNavController().navigateUp()
            }
        }
    }

    private fun observeLoading() {
        viewModel.progress.observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }
    }

    private fun observeViewModel() {
        observeProfile()
        observeLoading()
        observeSendSuccess()
        observeErrors()
    }

    private fun submitRequest() {
        // When the e-mail fails the pattern check, the error is shown and nothing is sent.
        if (validateEmail()) {
            viewModel.submitContactForm(
                ContactRequest(
                    greetings = greeting,
                    firstName = firstName ?: "undef",
                    lastName = lastName ?: "undef",
                    eMail = email ?: "undef",
                    phone = phoneNumber,
                    message = message ?: "undef",
                    contactType = contactType,
                    subject = subject ?: "undef",
                    wantsFeedback = !feedbackNotWished
                )
            )
        }
    }

    private fun showEmailError(isError:Boolean) {
        val background = if(isError) {
            R.drawable.edit_text_round_corner_with_border_error
        } else {
            R.drawable.edit_text_rounded_corner_and_border_grey
        }
        // Passing 0 removes the layout's error icon, so only the message text and the red
        // background mark the error.
        binding.contactDataTilEmail.setErrorIconDrawable(0)
        // An empty string rather than null is set when the error is cleared.
        binding.contactDataTilEmail.error = if(isError) getString(R.string.contactform_email_validation_failed_invalid_mail) else ""
        binding.contactDataEmail.setBackgroundResource(background)
    }

    private fun showLoading(isLoading: Boolean) {
        binding.sendBtn.setLoading(isLoading)
        // The overlay blocks input while a request is in progress, and the send button shows its
        // own loading state.
        binding.blockingOverlay.isVisible = isLoading
    }
    private fun updateVisibility() {
        // Contact data is shown to guests and to signed-in users whose profile has no contact e-mail
        val isEmailMissing = authenticated && viewModel.profile?.hasContactEmail == false
        binding.contactDataContainer.isVisible = !authenticated || isEmailMissing
        binding.contactDataGreetingsSelector.isVisible = !authenticated
        binding.contactDataFirstName.isVisible = !authenticated
        binding.contactDataLastName.isVisible = !authenticated
    }

    private fun updateSendButton() {
        binding.sendBtn.isEnabled = isFormValid()
    }

    private fun validateEmail(): Boolean {
        // TextUtils.isEmpty covers null first, so the non-null assertion is reached only with a
        // non-empty e-mail.
        val emailValid = !TextUtils.isEmpty(email) &&  Patterns.EMAIL_ADDRESS.matcher(email!!).matches()
        showEmailError(!emailValid)
        return emailValid
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // The base class's returned view is ignored; this fragment's layout comes from
        // ContactFormBinding.
        super.onCreateView(inflater,container,savedInstanceState)
        _binding = ContactFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding here releases the view hierarchy when the fragment outlives its
        // view.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation.
        viewModel.checkAuthentication()
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluates the button with the current field values each time the fragment becomes
        // visible.
        updateSendButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are attached before setupForm, but LiveData delivers values only once the
        // view lifecycle is started. By then setupForm has bound all views.
        observeViewModel()
        setupToolbar()
        setupForm()
    }

    private fun isValidName(name: String?): Boolean {
        return !name.isNullOrBlank() && name.length >= 2 && name.length <= Int.MAX_VALUE
    }

}
