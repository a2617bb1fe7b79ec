/*
 * Shows a title, a message and one button per DialogAction from the navigation arguments, plus a
 * cancel button. Buttons are built in code only after the first layout pass, because the choice
 * between a side-by-side row and a stacked column needs the container's measured width. Tapping an
 * action publishes that action's bundle as a fragment result under its key and navigates up;
 * cancel just dismisses without a result. A blank title or message is hidden.
 */
package ch.bls.vbe.utils.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.MultipleActionDialogBinding
import ch.bls.vbe.R

class MultipleActionDialog : DialogFragment() {

    private var _binding: MultipleActionDialogBinding? = null
    private val binding get() = _binding!!

    private val navArgs: MultipleActionDialogArgs by navArgs()
    /**
     * Read through navArgs on each access; the list may be empty, in which case only the cancel
     * button is added.
     */
    private val actions get() = navArgs.actions

    /**
     * Used only when there is exactly one action. Both buttons are measured unconstrained and
     * their widths summed. With a 600 px container, a 350 px action and a 300 px cancel give 650,
     * so the buttons are stacked with the action on top. If they fit, they sit in a row with
     * cancel to the left of the action.
     */
    private fun addActionButton(containerWidth: Int) {
        val actionButton = createActionButton(actions.first())
        val cancelButton = createCancelButton()

        if (containerWidth < getMeasuredWidth(actionButton) + getMeasuredWidth(cancelButton)) {
            binding.actionContainer.orientation = LinearLayout.VERTICAL
            binding.actionContainer.addView(actionButton)
            binding.actionContainer.addView(cancelButton)
        } else {
            binding.actionContainer.orientation = LinearLayout.HORIZONTAL
            binding.actionContainer.addView(cancelButton)
            binding.actionContainer.addView(actionButton)
        }
    }

    /**
     * Two or more actions are always stacked, in list order, with cancel last.
     */
    private fun addActionButtons() {
        binding.actionContainer.orientation = LinearLayout.VERTICAL
        for (action in actions) {
            binding.actionContainer.addView(createActionButton(action))
        }
        binding.actionContainer.addView(createCancelButton())
    }

    private fun createActionButton(action: DialogAction): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = action.text

            setButtonStyle(this)
            setButtonPadding(this)
            setClickAnimation(this)
            maxLines = 1
            setOnClickListener {
                // Publishes the action's bundle under its key, then leaves the dialog through the
                // navigation controller.
                setFragmentResult(action.actionResultKey, action.actionResultData)
                this@MultipleActionDialog.findNavController().navigateUp()
            }
        }
    }

    private fun createCancelButton(): TextView {
        return TextView(context).apply {
            layoutParams =ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setText(R.string.global_action_cancel)

            setButtonStyle(this)
            setButtonPadding(this)
            setClickAnimation(this)
            maxLines = 1
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Measures with no size limit, so the width is the button's natural single-line width,
     * independent of the container.
     */
    private fun getMeasuredWidth(v: View): Int {
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        return v.measuredWidth
    }

    /**
     * Replaces the layout params set in the create methods with LinearLayout params, because
     * margins need them. Each button gets the same small spacing as padding and as top, left and
     * bottom margin, with no right margin.
     */
    private fun setButtonPadding(button: TextView) {
        val p = requireContext().resources.getDimension(R.dimen.spacing_small).toInt()
        button.setPadding(p, p, p, p)
        val margins = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(p, p, 0, p)
        }
        button.layoutParams = margins
    }

    private fun setButtonStyle(button: TextView) {
        button.apply {
            setTextAppearance(R.style.Button_Dialog)
        }
    }

    /**
     * Resolves the theme's selectableItemBackground so the plain TextView shows the standard touch
     * feedback.
     */
    private fun setClickAnimation(button: TextView) {
        val outValue = TypedValue()
        requireContext().theme?.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        button.setBackgroundResource(outValue.resourceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BLSDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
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

        _binding = MultipleActionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.dialogTitle.text = navArgs.title
        binding.dialogMessage.text = navArgs.message
        binding.dialogTitle.isVisible = navArgs.title.isNotBlank()
        binding.dialogMessage.isVisible = navArgs.message.isNotBlank()

        // Buttons are added once the container width is known, to choose the layout orientation
        binding.actionContainer.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call so the buttons are added only once, even though
                    // later layout passes would call this again.
                    binding.actionContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val containerWidth = binding.actionContainer.measuredWidth
                    if (actions.size == 1) {
                        addActionButton(containerWidth)
                    } else {
                        addActionButtons()
                    }
                }

            })

    }

}
