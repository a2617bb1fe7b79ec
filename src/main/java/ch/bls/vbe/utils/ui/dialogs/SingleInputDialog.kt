/*
 * Asks for one line of text in a dialog whose title, message, hint, action and validator come from
 * navigation arguments. Each text change runs the validator, which toggles the error shown on the
 * input layout. The action button and the Enter key proceed only while no error is enabled. On
 * confirm, the text is trimmed and written into the action's bundle under its first key. That
 * bundle is then published as a fragment result under the action's key before the dialog closes.
 */
package ch.bls.vbe.utils.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import app.ui.binding.SingleInputDialogBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.extentions.afterTextChanged
import java.util.regex.Pattern

class SingleInputDialog : DialogFragment() {

    private var _binding: SingleInputDialogBinding? = null
    private val binding get() = _binding!!

    private val navArgs: SingleInputDialogArgs by navArgs()

    /**
     * Strips leading whitespace, then trailing whitespace; inner spaces stay, so "  Day pass  "
     * becomes "Day pass".
     */
    private fun formatTicketName(text: String): String {
        return Pattern.compile("\\s+$").matcher(
            Pattern.compile("^\\s+").matcher(text).replaceAll("")
        ).replaceAll("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.BLSDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the inflated layout visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SingleInputDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = navArgs.title
        binding.title.isVisible = navArgs.title.isNotBlank()
        binding.message.text = navArgs.message
        binding.message.isVisible = navArgs.message.isNotBlank()

        binding.actionBtn.apply {
            text = navArgs.action.text
            setOnClickListener {
                // isErrorEnabled mirrors the last validation, so an invalid entry makes the tap do
                // nothing.
                if (!binding.inputLayout.isErrorEnabled) {
                    val ticketName = formatTicketName(binding.input.text.toString())
                    val actionData = navArgs.action.actionResultData
                    // An empty bundle has no first key, so no result is set, yet the dialog still
                    // closes.
                    actionData.keySet().firstOrNull()?.let {
                        navArgs.action.actionResultData.putString(it, ticketName)
                        setFragmentResult(navArgs.action.actionResultKey, actionData)
                    }
                    dismiss()
                }
            }
        }

        binding.cancelBtn.apply {
            text = getString(R.string.global_action_cancel)
            setOnClickListener { dismiss() }
        }

        binding.input.apply {
            afterTextChanged {
                val validationResponse = navArgs.validator.validate(it)
                binding.actionBtn.isClickable = validationResponse.isValid
                binding.inputLayout.error = if (validationResponse.isValid) {
                    null
                } else {
                    validationResponse.errorText
                }
                binding.inputLayout.isErrorEnabled = !validationResponse.isValid
            }
            hint = navArgs.hint
            // The hint is also appended as starting text, so the field opens prefilled with it.
            append(navArgs.hint)
            // Enter is consumed on both key down and key up, but only a key up with non-blank text
            // triggers the action button's click handler.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP && text.toString().isNotBlank()) {
                        binding.actionBtn.performClick()
                    }
                    true
                } else {
                    false
                }
            }
            requestFocus()
        }

        dialog?.setCanceledOnTouchOutside(false)
    }

}
