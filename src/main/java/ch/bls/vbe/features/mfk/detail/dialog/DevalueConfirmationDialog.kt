package ch.bls.vbe.features.mfk.detail.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import app.ui.binding.DevalueConfirmationDialogBinding
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import javax.inject.Inject

/**
 * Asks before a ride of the multi-journey card is devalued from the origin station. Confirming posts
 * the action's result (the detail devalues then); ticking "do not show again" switches the
 * confirmation off in the settings.
 */
class DevalueConfirmationDialog : HiltDevalueConfirmationDialog() {

    @Inject
    lateinit var settingsManager: SettingsStore

    private val navArgs: DevalueConfirmationDialogArgs by navArgs()
    private var binding: DevalueConfirmationDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DevalueConfirmationDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        val action = navArgs.action
        binding.title.text = getString(R.string.mfk_devaluation_confirmation_title)
        binding.message.text = getString(R.string.mfk_devaluation_confirmation_message, navArgs.originStationName)
        binding.doNotShowAgainCheckBox.text = getString(R.string.mfk_devaluation_confirmation_do_not_show_again)
        binding.confirmButton.text = action.text
        binding.cancelButton.text = getString(R.string.global_action_cancel)
        binding.confirmButton.setOnClickListener {
            if (binding.doNotShowAgainCheckBox.isChecked) {
                settingsManager.setConfirmDevaluation(false)
            }
            // Closed first: the detail's answer may come back before a later close, and the detail can only
            // open the ride ticket once the dialog is no longer the current destination.
            dismiss()
            setFragmentResult(action.actionResultKey, action.actionResultData)
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
