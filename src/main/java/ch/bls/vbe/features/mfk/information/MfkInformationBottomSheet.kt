/*
 * Shows a fixed information sheet about multi-journey cards. After the layout is inflated into a
 * view binding, the title, introduction, explanation and outro are filled from string resources,
 * and three detail strings are shown as bulleted lines. When the dialog appears, its sheet opens
 * fully expanded with the collapsed state skipped. The binding is valid only between onCreateView
 * and onDestroyView, and the host context must implement BaseActions.
 */
package ch.bls.vbe.features.mfk.information

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.MfkInformationBottomSheetBinding
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseActions
import ch.bls.vbe.base.BaseBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MfkInformationBottomSheet : BaseBottomSheet() {
    private var binding: MfkInformationBottomSheetBinding? = null
    private var host: BaseActions? = null

    /**
     * Ignores its receiver and reads the binding field with !!, so any use before onCreateView or
     * after onDestroyView throws a NullPointerException.
     */
    private val MfkInformationBottomSheetBinding?.get: MfkInformationBottomSheetBinding
        get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only registers a show listener, so the sheet state changes later, when the dialog
        // actually appears.
        initBottomSheetDialog()

        val context = requireContext()
        binding.get.title.text = context.getString(R.string.multi_journey_info_mfk_title)
        binding.get.intro.text = context.getString(R.string.multi_journey_info_mfk_introduction)
        binding.get.fareExplanation.text =
            context.getString(R.string.multi_journey_info_mfk_explanation)
        binding.get.outro.text = context.getString(R.string.multi_journey_info_mfk_outro)

        binding.get.sample1.text =
            context.getString(R.string.multi_journey_info_mfk_details_1).bulletize()
        binding.get.sample2.text =
            context.getString(R.string.multi_journey_info_mfk_details_2).bulletize()
        binding.get.sample3.text =
            context.getString(R.string.multi_journey_info_mfk_details_3).bulletize()
    }

    private fun String.bulletize(): SpannableString {
        val spanString = SpannableString(this)
        // BulletSpan(30) draws a bullet with a 30 pixel gap and covers the whole string; the
        // exclusive flags keep text inserted at either end outside the span.
        spanString.setSpan(BulletSpan(30), 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * Configures the bottom sheet behavior once the dialog is shown.
     */
    private fun initBottomSheetDialog() {
        // With no dialog, nothing is configured and the sheet keeps its default behavior.
        dialog?.run {
            setOnShowListener { di ->
                val bottomSheetDialog = di as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheet?.run {
                    val behavior = (BottomSheetBehavior.from(bottomSheet))
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // With collapsing skipped, dragging the expanded sheet down hides it instead
                    // of stopping at the peek height.
                    behavior.skipCollapsed = true
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with IllegalStateException when the context does not implement
        // BaseActions.
        host = context as? BaseActions
            ?: error("Context must implement ${BaseActions::class.java.name}")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here because the fragment adds the returned root itself.
        binding = MfkInformationBottomSheetBinding.inflate(inflater, container, false)
        return binding.get.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so the destroyed view hierarchy is no longer
        // referenced.
        binding = null
        super.onDestroyView()
    }
}
