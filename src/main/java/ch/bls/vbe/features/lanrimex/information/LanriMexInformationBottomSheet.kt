/*
 * Shows a bottom sheet of three day-pass detail texts, each drawn as a bulleted paragraph, that
 * opens fully expanded. The host activity must implement BaseActions, which is checked on attach.
 * The view binding lives only between onCreateView and onDestroyView. onViewCreated fills the
 * texts and registers a show listener on the dialog that expands the sheet.
 */
package ch.bls.vbe.features.lanrimex.information

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseActions
import ch.bls.vbe.base.BaseBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.FareInformationBottomSheetBinding

class LanriMexInformationBottomSheet : BaseBottomSheet() {

    private var host: BaseActions? = null

    private var _binding: FareInformationBottomSheetBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActions) {
            host = context
        } else {
            // Attaching to any context that does not implement BaseActions aborts with this
            // exception.
            throw IllegalStateException("Context must implement ${BaseActions::class.java.name}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FareInformationBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding here lets the old view hierarchy be freed while the fragment itself
        // is kept.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().let { ctx ->
            initBottomSheetDialog()

            binding.sample1.text = createBulletText(
                ctx.getString(R.string.multi_journey_info_daypass_details_1))

            binding.sample2.text = createBulletText(
                ctx.getString(R.string.multi_journey_info_daypass_details_2))

            binding.sample3.text = createBulletText(
                ctx.getString(R.string.multi_journey_info_daypass_details_3))
        }
    }

    private fun createBulletText(string: String): SpannableString {
        return SpannableString(string).apply {
            // BulletSpan(30) draws a bullet before the text with a 30 px gap. Spanning 0 to length
            // covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
            // outside the span.
            setSpan(BulletSpan(30), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun initBottomSheetDialog() {
        // Does nothing if the fragment has no dialog.
        dialog?.setOnShowListener { expandBottomSheet(it) }
    }

    // Opens the sheet fully expanded as soon as the dialog is shown
    private fun expandBottomSheet(it: DialogInterface) {
        with(it as BottomSheetDialog) {
            // design_bottom_sheet is the container the Material BottomSheetDialog wraps the
            // content in, and the !! assumes it is present.
            val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(sheet!!).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = true
            }
        }
    }
}
