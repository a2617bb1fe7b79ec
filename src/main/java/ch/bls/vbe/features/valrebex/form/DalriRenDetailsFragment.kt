/*
 * Edits an existing traveller profile or creates a new one. The fragment binds the form fields
 * (names, birth date, gender, fare reduction, emoji), re-checks whether saving is allowed after
 * every change, and sends a CreateDalriRenRequest to DalriRenDetailsViewModel. A null navigation
 * argument means create mode, which chooses the defaults, the toolbar title and which submit
 * method the save button calls. Each edit calls pushFormState and the view model answers through
 * canSave; when editing, onEnabledChanged also requires that the form differs from the stored
 * profile. Back navigation goes through one dispatcher callback that asks for confirmation while
 * hasChanges is true, and discardConfirmed lets the next back press pop the screen.
 */
package ch.bls.vbe.features.valrebex.form

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.valrebex.details.BaseDalriRenDetailsFragment
import app.valrebex.details.DalriRenDetailsFragmentArgs
import app.valrebex.details.DalriRenDetailsFragmentDirections
import app.datetime.getDayOfMonth
import app.datetime.getMonth
import app.datetime.getYear
import app.error.ErrorMessage
import app.ui.binding.DalriRenDetailsBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import ch.bls.vbe.utils.emoji.EmojiSet
import ch.bls.vbe.utils.extentions.hideKeyboard
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import io.reactivex.disposables.CompositeDisposable
import org.joda.time.LocalDate
import timber.log.Timber
import org.joda.time.format.DateTimeFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class DalriRenDetailsFragment : BaseDalriRenDetailsFragment() {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView. The
     * binding getter throws if read outside that window, so callbacks that can run after the view
     * is gone must not touch it.
     */
    private var _binding: DalriRenDetailsBinding? = null
    private val binding: DalriRenDetailsBinding
        get() = _binding!!
    private val args by navArgs<DalriRenDetailsFragmentArgs>()
    private val viewModel: DalriRenDetailsViewModel by viewModels()

    private val disposables = CompositeDisposable()

    /**
     * True once the user has picked an emoji from the picker. While it is false, switching gender
     * in create mode replaces the emoji with a new random default.
     */
    private var hasCustomEmoji = false
    /**
     * Set when leaving is already approved, either after the discard dialog or after a completed
     * save, so the back callback pops instead of prompting again.
     */
    private var discardConfirmed = false

    /**
     * Null when the screen was opened to add a traveller; isNewTraveller and the choice of submit
     * method both rest on this.
     */
    private val profile: TravellerProfile?
        get() = args.dalriRen

    /**
     * Maps the fare toggles to one code. Full fare gives KEINE_ERMAESSIGUNGSKARTE, and every other
     * state, including neither item selected, gives HTA.
     */
    private val selectedReduction: ReductionCode
        get() = if (binding.fullFareItem.isSelected) ReductionCode.KEINE_ERMAESSIGUNGSKARTE else ReductionCode.HTA

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DalriRenDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it only intercepts back presses
        // while the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hasChanges() && !discardConfirmed) {
                    showDiscardDialog()
                } else {
                    // Disabling the callback before popping stops it from intercepting again
                    // during the same navigation.
                    isEnabled = false
                    NavHostFragment.findNavController(this@DalriRenDetailsFragment).popBackStack()
                }
            }
        })
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Receives the emoji chosen in the bottom sheet opened by openEmojiPicker. The cast
        // assumes the bundle holds a string under that key.
        setFragmentResultListener("RESULT_KEY_EMOJI_PICKER") { _, bundle ->
            val emoji = bundle.getString("DATA_KEY_EMOJI") as String
            showChosenEmoji(emoji)
        }
        // Fired by the discard dialog's action, whose result key is set in showDiscardDialog.
        // Setting discardConfirmed first makes the following back press pop the screen instead of
        // showing the dialog again.
        setFragmentResultListener("RESULT_KEY_REJECT_CHANGES") { _, _ ->
            hideKeyboard()
            discardConfirmed = true
            requireActivity().onBackPressed()
        }

        // Hands the argument to the view model before any observer is attached in
        // observeViewModel.
        viewModel.setTraveller(profile)

        binding.toolbar.title = if (isNewTraveller()) {
            getString(R.string.dalriren_details_add_navbar_title)
        } else {
            getString(R.string.dalriren_details_edit_navbar_title)
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // While the keyboard is open, the emoji area and save button are hidden to free space;
        // both come back when it closes.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    binding.emojiContainer.isGone = isOpen
                    binding.saveBtn.isVisible = !isOpen
                }
            },
        )

        binding.firstName.hint = getString(R.string.global_hint_firstname)
        binding.lastName.hint = getString(R.string.global_hint_lastname)
        binding.birthDate.hint = getString(R.string.global_birthday)
        binding.birthDate.setOnClickListener { onBirthDateClick(it) }

        binding.femaleText.text = getString(R.string.global_gender_female)
        binding.maleText.text = getString(R.string.global_gender_male)
        binding.femaleItem.setOnClickListener { onFemaleClick(it) }
        binding.maleItem.setOnClickListener { onMaleClick(it) }

        binding.halfFareText.text = getString(R.string.global_half_fare) + " (1/2)"
        binding.fullFareText.text = getString(R.string.global_full_fare) + " (1/1)"
        binding.halfFareItem.setOnClickListener { onHtaClick(it) }
        binding.fullFareItem.setOnClickListener { onNoReductionClick(it) }

        // Without an initialized emoji helper the picker can't be used. The emoji area is replaced
        // by a fallback image, and no emoji click listeners are set.
        if (EmojiCompatHelper.isInitialized) {
            binding.chooseOtherEmojiBtn.text = getString(R.string.dalriren_details_choose_emoji_action)
            binding.chooseOtherEmojiBtn.setOnClickListener { onEmojiButtonClick(it) }
            binding.emojiTv.setOnClickListener { onEmojiViewClick(it) }
        } else {
            binding.emojiContainer.isGone = true
            binding.emojiFallbackImage.isVisible = true
        }

        binding.saveBtn.setText(getString(R.string.global_action_save))
        // The submit target is fixed here from the argument and is not chosen again later.
        binding.saveBtn.setOnClickListener(
            if (isNewTraveller()) {
                View.OnClickListener { v -> submitNewTraveller(v) }
            } else {
                View.OnClickListener { v -> submitEditedTraveller(v) }
            },
        )

        // Defaults and bound values are written before the text watchers are added, so filling the
        // form does not trigger updateSaveState. The pushFormState call at the end computes the
        // first save state instead.
        if (profile == null) {
            setNewTravellerDefaults()
        } else {
            bindProfile(profile!!)
        }

        // Only afterTextChanged does anything; each edit in any of the four watched fields sends
        // the form to the view model again.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateSaveState()
        }
        binding.firstName.addTextChangedListener(textWatcher)
        binding.lastName.addTextChangedListener(textWatcher)
        binding.birthDate.addTextChangedListener(textWatcher)
        binding.emojiTv.addTextChangedListener(textWatcher)

        // Posted so it runs after the view has been laid out and its height is known; reading the
        // height directly here would give zero.
        binding.emojiTv.post { adjustEmojiSize() }
        binding.emojiFallbackImage.post { adjustGenderWidth() }

        binding.lastName.setOnEditorActionListener { lastName, actionId, event ->
            onEditorAction(lastName, actionId, event)
        }

        observeViewModel()
        pushFormState()
    }

    /**
     * Reads all form fields into a request for the view model. The birth date is parsed with the
     * same dd.MM.yyyy pattern that onBirthDateSet writes, so the field must hold that format when
     * Save is pressed. Gender is female only if the female item is selected; otherwise it is male.
     */
    private fun submitNewTraveller(view: View) {
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val birthDate = LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy"))
        val emoji = binding.emojiTv.text.toString()
        val gender = if (binding.femaleItem.isSelected) Gender.FEMALE else Gender.MALE
        val reductions = listOf(selectedReduction)

        viewModel.createDalriRen(
            CreateDalriRenRequest(
                id = "",
                firstName = firstName,
                lastName = lastName,
                birthDate = birthDate,
                emoji = emoji,
                gender = gender,
                reductionCodes = reductions,
            ),
        )
    }

    /**
     * Works like submitNewTraveller but keeps the id of the profile being edited and calls
     * updateDalriRen. The profile is non-null here because this listener is only set when an
     * argument was passed.
     */
    private fun submitEditedTraveller(view: View) {
        val travellerId = profile!!.id
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val birthDate = LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy"))
        val emoji = binding.emojiTv.text.toString()
        val gender = if (binding.femaleItem.isSelected) Gender.FEMALE else Gender.MALE
        val reductions = listOf(selectedReduction)

        viewModel.updateDalriRen(
            CreateDalriRenRequest(
                id = travellerId,
                firstName = firstName,
                lastName = lastName,
                birthDate = birthDate,
                emoji = emoji,
                gender = gender,
                reductionCodes = reductions,
            ),
        )
    }

    private fun dismissKeyboard() {
        hideKeyboard()
        binding.firstName.clearFocus()
        binding.lastName.clearFocus()
    }

    /**
     * Picks a random emoji that matches the selected gender, or a fixed one when no gender is
     * selected. It clears hasCustomEmoji so later gender switches may replace the emoji again.
     */
    private fun refreshDefaultEmoji() {
        val emojiGender = when {
            binding.femaleItem.isSelected -> EmojiSet.femalePeople.random()
            binding.maleItem.isSelected -> EmojiSet.malePeople.random()
            else -> "\ud83d\udc1b"
        }
        EmojiCompatHelper.process(binding.emojiTv, emojiGender, emojiGender)
        hasCustomEmoji = false
    }

    /**
     * Marks the emoji as chosen by the user, which stops onGenderSelected from overwriting it.
     */
    private fun showChosenEmoji(emoji: String) {
        EmojiCompatHelper.process(binding.emojiTv, emoji, "")
        hasCustomEmoji = true
    }

    /**
     * A null value hides the overlay, the same as false.
     */
    private fun setOverlayVisible(visible: Boolean?) {
        binding.blockingOverlay.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Opens the picker at the date currently in the field, or at today when the field is empty.
     * Selection is capped at the present moment, so future birth dates can't be picked.
     */
    private fun showBirthDatePicker() {
        dismissKeyboard()
        val date = when {
            binding.birthDate.text.isNullOrBlank() -> LocalDate.now().toDate()
            else -> LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy")).toDate()
        }
        val year = getYear(date)
        val month = getMonth(date)
        val day = getDayOfMonth(date)

        val dialog = DatePickerDialog(
            requireActivity(),
            R.style.datepicker,
            { v: DatePicker, y: Int, m: Int, d: Int ->
                onBirthDateSet(v, y, m, d)
            },
            year,
            month,
            day,
        )
        val currentCal = Calendar.getInstance(Locale.getDefault())
        dialog.datePicker.maxDate = currentCal.timeInMillis
        // The dialog buttons exist only after show(), so their colours are set afterwards;
        // getButton would return null before show.
        dialog.show()
        val colorAccent = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        val transparent = ContextCompat.getColor(requireContext(), R.color.transparent)
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).apply {
            setTextColor(colorAccent)
            setBackgroundColor(transparent)
        }
        dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).apply {
            setTextColor(colorAccent)
            setBackgroundColor(transparent)
        }
    }

    /**
     * DatePicker months are zero-based, hence the +1. For example, picking 5 March 1990 gives m =
     * 2, and the field shows 05.03.1990.
     */
    private fun onBirthDateSet(v: DatePicker, y: Int, m: Int, d: Int) {
        val localDate = LocalDate(y, m + 1, d)
        binding.birthDate.setText(localDate.toString("dd.MM.yyyy"))
        updateSaveState()
    }

    private fun openEmojiPicker() {
        navigator.navigate(
            DalriRenDetailsFragmentDirections.actionToEmojiPickerBottomSheet(),
        )
    }

    private fun showErrorSnackbar(msg: String) {
        SnackbarBuilder().view(
            binding.coordinatorLayout,
        ).message(msg).style(
            SnackbarStyle(
                R.color.errorSnackbarBackground,
                R.color.errorSnackbarBackground,
                R.color.errorSnackbarText,
            ),
        ).duration(
            Snackbar.LENGTH_SHORT,
        ).build().show()
    }

    /**
     * Opens a dialog with one action that carries the result key the listener in onViewCreated
     * waits for. Choosing that action discards the edits and leaves the screen.
     */
    private fun showDiscardDialog() {
        val action = DialogAction(getString(R.string.global_pending_changes_action_delete), "RESULT_KEY_REJECT_CHANGES")
        navigator.navigate(
            DalriRenDetailsFragmentDirections.actionToMultipleActionDialog(
                "",
                getString(R.string.global_pending_changes_text),
                arrayOf(action),
            ),
        )
    }

    /**
     * Collects the current form values, turning an empty date and unselected toggles into null. In
     * create mode it compares them with the defaults, and in edit mode with the stored profile.
     * The emoji counts only in edit mode.
     */
    private fun hasChanges(): Boolean {
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val birthDate = if (binding.birthDate.text.isNullOrBlank()) {
            null
        } else {
            LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy"))
        }
        val emoji = binding.emojiTv.text.toString()
        val gender = when {
            binding.femaleItem.isSelected -> Gender.FEMALE
            binding.maleItem.isSelected -> Gender.MALE
            else -> null
        }
        val reductionCode = when {
            binding.fullFareItem.isSelected -> ReductionCode.KEINE_ERMAESSIGUNGSKARTE
            binding.halfFareItem.isSelected -> ReductionCode.HTA
            else -> null
        }

        return if (isNewTraveller()) {
            hasAnyInput(firstName, lastName, birthDate, gender, reductionCode)
        } else {
            matchesProfile(firstName, lastName, birthDate, emoji, gender, reductionCode)
        }
    }

    /**
     * True when any value differs from the create-mode defaults: text in either name, any birth
     * date, a gender other than female, or a fare other than full fare. Example: an empty form
     * with male selected returns true because male differs from the female default.
     */
    fun hasAnyInput(
        firstName: String?,
        lastName: String,
        birthDate: LocalDate?,
        gender: Gender?,
        reductionCode: ReductionCode?,
    ): Boolean {
        return firstName.isNullOrBlank().not() ||
            lastName.isBlank().not() ||
            birthDate != null ||
            gender != Gender.FEMALE ||
            reductionCode != ReductionCode.KEINE_ERMAESSIGUNGSKARTE
    }

    /**
     * Returns true when at least one field differs from the stored profile, which is what
     * hasChanges and onEnabledChanged need. The fare counts as changed only when the profile's
     * code list is non-null and does not contain the selected code; a null list never counts as a
     * change.
     */
    private fun matchesProfile(
        firstName: String?,
        lastName: String?,
        birthDate: LocalDate?,
        emoji: String?,
        gender: Gender?,
        reductionCode: ReductionCode?,
    ): Boolean {
        val profile = profile!!
        return profile.firstName != firstName ||
            profile.lastName != lastName ||
            profile.birthDate != birthDate ||
            profile.emoji != emoji ||
            profile.gender != gender ||
            profile.reductionCodes?.contains(reductionCode) == false
    }

    /**
     * Fills the form from an existing profile. Any gender other than FEMALE selects the male item.
     * A code list containing HTA selects half fare, and anything else selects full fare, so
     * exactly one item in each pair is set.
     */
    private fun bindProfile(profile: TravellerProfile) {
        val emoji = profile.emoji
        EmojiCompatHelper.process(
            binding.emojiTv,
            emoji,
            profile.firstName.getOrNull(0)?.toString().orEmpty(),
        )
        when (profile.gender) {
            Gender.FEMALE -> binding.femaleItem.isSelected = true
            Gender.MALE -> binding.maleItem.isSelected = true
            else -> binding.maleItem.isSelected = true
        }
        binding.firstName.text = Editable.Factory.getInstance().newEditable(profile.firstName)
        binding.lastName.text = Editable.Factory.getInstance().newEditable(profile.lastName)
        binding.birthDate.setText(profile.birthDate.toString("dd.MM.yyyy"))
        if (profile.reductionCodes.contains(ReductionCode.HTA)) {
            binding.halfFareItem.isSelected = true
        } else {
            binding.fullFareItem.isSelected = true
        }
    }

    /**
     * Create-mode defaults are female and full fare, plus a matching random emoji. hasAnyInput
     * compares against exactly these two choices.
     */
    private fun setNewTravellerDefaults() {
        binding.femaleItem.isSelected = true
        binding.fullFareItem.isSelected = true
        refreshDefaultEmoji()
    }

    private fun isNewTraveller(): Boolean = profile == null

    /**
     * Sends the current values to the view model, which decides validity and answers through
     * canSave. The date is null when the field is empty and otherwise parsed as dd.MM.yyyy.
     */
    private fun pushFormState() {
        viewModel.updateCanSave(
            binding.firstName.text.toString(),
            binding.lastName.text.toString(),
            date = if (binding.birthDate.text.isNullOrBlank()) {
                null
            } else {
                LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy"))
            },
            gender = when {
                binding.femaleItem.isSelected -> Gender.FEMALE
                binding.maleItem.isSelected -> Gender.MALE
                else -> null
            },
            code = when {
                binding.fullFareItem.isSelected -> ReductionCode.KEINE_ERMAESSIGUNGSKARTE
                binding.halfFareItem.isSelected -> ReductionCode.HTA
                else -> null
            },
        )
    }

    private fun updateSaveState() = pushFormState()

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed and the
     * binding is cleared.
     */
    private fun observeViewModel() {
        viewModel.canSave.observe(viewLifecycleOwner) { enabled -> onEnabledChanged(enabled) }
        viewModel.saving.observe(viewLifecycleOwner) { saving -> onLoadingChanged(saving) }
        viewModel.events.observe(viewLifecycleOwner) { event -> onFinished(event) }
        viewModel.errors.observe(viewLifecycleOwner) { error -> onErrorReceived(error) }
    }

    private fun onEnabledChanged(enabled: Boolean) {
        // For an existing traveller, Save is enabled only while the form is valid and differs from
        // the stored profile.
        binding.saveBtn.isEnabled = if (isNewTraveller()) {
            // In create mode the view model's verdict is used as is.
            enabled
        } else {
            enabled && matchesProfile(
                binding.firstName.text.toString(),
                binding.lastName.text.toString(),
                birthDate = if (binding.birthDate.text.isNullOrBlank()) {
                    null
                } else {
                    LocalDate.parse(binding.birthDate.text.toString(), DateTimeFormat.forPattern("dd.MM.yyyy"))
                },
                emoji = binding.emojiTv.text.toString(),
                gender = when {
                    binding.femaleItem.isSelected -> Gender.FEMALE
                    binding.maleItem.isSelected -> Gender.MALE
                    else -> null
                },
                reductionCode = when {
                    binding.fullFareItem.isSelected -> ReductionCode.KEINE_ERMAESSIGUNGSKARTE
                    binding.halfFareItem.isSelected -> ReductionCode.HTA
                    else -> null
                },
            )
        }
    }

    /**
     * The overlay covers the form while a save is running, and the button shows its loading state.
     */
    private fun onLoadingChanged(loading: Boolean) {
        setOverlayVisible(loading)
        binding.saveBtn.setLoading(loading)
    }

    private fun onFinished(event: DalriRenDetailsViewModel.DalriRenEvent) {
        if (event == DalriRenDetailsViewModel.DalriRenEvent.Completed) {
            // Leaving after a successful save must not show the pending-changes prompt.
            discardConfirmed = true
            // Routes through the back callback, which now pops because discardConfirmed is set.
            requireActivity().onBackPressed()
        }
    }

    private fun onErrorReceived(error: Throwable) = handleError(error)

    /**
     * An ErrorMessage carries a string resource id that is shown to the user in a snackbar; any
     * other error is only logged.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is ErrorMessage -> {
                showErrorSnackbar(getString(throwable.code))
            }
            else -> Timber.e(throwable)
        }
    }

    companion object

    private fun onNavigationClick(view: View) = requireActivity().onBackPressed()

    private fun onBirthDateClick(view: View) = showBirthDatePicker()

    /**
     * Makes the emoji view square and pads it by a fraction of its height.
     */
    private fun adjustEmojiSize() {
        binding.emojiTv.width = binding.emojiTv.height

        val widthEmoji = binding.emojiTv.height
        // Example: a height of 100 px gives a padding of 18 px on each side.
        val padding = (widthEmoji * 0.18).roundToInt()
        binding.emojiTv.setPadding(padding, padding, padding, padding)
    }

    /**
     * Makes the fallback image at least as wide as it is tall.
     */
    private fun adjustGenderWidth() {
        binding.emojiFallbackImage.minimumWidth = binding.emojiFallbackImage.height
    }

    /**
     * Returning false leaves the action unconsumed, so the system's default IME handling still
     * runs after focus is cleared.
     */
    private fun onEditorAction(lastName: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) binding.lastName.clearFocus()
        return false
    }

    /**
     * Selecting the gender that is already selected changes no flags. It still picks a new random
     * default emoji in create mode unless the user chose one, and the save state is always
     * recomputed.
     */
    private var onGenderSelected: (Gender) -> Unit = {
        if (it == Gender.FEMALE && binding.maleItem.isSelected) {
            binding.femaleItem.isSelected = true
            binding.maleItem.isSelected = false
        } else if (it == Gender.MALE && binding.femaleItem.isSelected) {
            binding.femaleItem.isSelected = false
            binding.maleItem.isSelected = true
        }

        if (hasCustomEmoji.not() && isNewTraveller()) refreshDefaultEmoji()
        updateSaveState()
    }

    private fun onFemaleClick(view: View) = onGenderSelected(Gender.FEMALE)

    private fun onMaleClick(view: View) = onGenderSelected(Gender.MALE)

    /**
     * Keeps the two fare items mutually exclusive. Any other code clears both items, which
     * selectedReduction then reads as HTA.
     */
    private var onReductionSelected: (ReductionCode) -> Unit = {
        when (it) {
            ReductionCode.KEINE_ERMAESSIGUNGSKARTE -> {
                binding.fullFareItem.isSelected = true
                binding.halfFareItem.isSelected = false
            }
            ReductionCode.HTA -> {
                binding.fullFareItem.isSelected = false
                binding.halfFareItem.isSelected = true
            }
            else -> {
                binding.fullFareItem.isSelected = false
                binding.halfFareItem.isSelected = false
            }
        }
        updateSaveState()
    }

    private fun onHtaClick(view: View) = onReductionSelected(ReductionCode.HTA)

    private fun onNoReductionClick(view: View) = onReductionSelected(ReductionCode.KEINE_ERMAESSIGUNGSKARTE)

    private fun onEmojiButtonClick(view: View) = openEmojiPicker()

    private fun onEmojiViewClick(v: View) = openEmojiPicker()
}
