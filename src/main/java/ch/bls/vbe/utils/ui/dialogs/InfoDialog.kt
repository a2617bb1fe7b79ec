/*
 * Shows a title and message taken from navigation arguments in a dialog with a single OK button
 * that closes it. The style is set in onCreate and the window is configured in onCreateDialog. The
 * binding is inflated in onCreateView, filled in onViewCreated and released in onDestroyView.
 * Touches outside the dialog do not cancel it.
 */
package ch.bls.vbe.utils.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.ui.binding.DialogFragmentInfoBinding
import ch.bls.vbe.R

class InfoDialog : DialogFragment() {
    private var _binding: DialogFragmentInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    private val navArgs: InfoDialogArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.BLSDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {

            setCanceledOnTouchOutside(false)
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DialogFragmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be freed while the fragment itself lives
        // on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.dialogTitle.text = navArgs.title
        binding.dialogMessage.text = navArgs.message

        binding.okButton.text = requireContext().getString(R.string.global_action_ok)
        // Closes the dialog without reporting any result.
        binding.okButton.setOnClickListener {
            dismiss()
        }
    }

}
