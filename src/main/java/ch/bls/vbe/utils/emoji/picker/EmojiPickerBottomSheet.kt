/*
 * Shows a wrapped grid of emojis and returns the tapped one to the caller as a fragment result.
 * onCreateView creates the binding and onDestroyView drops it. Between those two calls,
 * onViewCreated fills the grid with the people-and-fantasy set followed by the smileys set.
 * Callers listen on RESULT_KEY_EMOJI_PICKER and read the emoji under DATA_KEY_EMOJI. The sheet
 * dismisses itself right after sending the result.
 */
package ch.bls.vbe.utils.emoji.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.setFragmentResult
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseBottomSheet
import ch.bls.vbe.utils.emoji.EmojiSet
import app.ui.binding.EmojiPickerBottomSheetBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class EmojiPickerBottomSheet: BaseBottomSheet() {
    companion object {
        const val RESULT_KEY_EMOJI_PICKER = "RESULT_KEY_EMOJI_PICKER"
        const val DATA_KEY_EMOJI = "DATA_KEY_EMOJI"
    }

    private var _binding: EmojiPickerBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws.
     */
    private val binding: EmojiPickerBottomSheetBinding get() = _binding!!

    override fun getTheme() = R.style.EmojiPickerTheme

    private fun initBottomSheetDialog() {
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag dismiss it
        // instead of stopping at the peek height. The list also resets to its first emoji each
        // time the sheet is shown.
        dialog?.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The non-null assertion throws if the dialog has no view with the Material
            // design_bottom_sheet id.
            BottomSheetBehavior.from(bottomSheetInternal!!).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            binding.emojiRv.scrollToPosition(0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = EmojiPickerBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBottomSheetDialog()

        // Flexbox wraps the emoji cells into as many rows as the width needs, instead of a fixed
        // column count.
        val layoutManager = FlexboxLayoutManager(context)
        binding.emojiRv.layoutManager = layoutManager

        val adapter = EmojiAdapter { emoji: String? ->
            val result = Bundle()
            result.putString(DATA_KEY_EMOJI, emoji)
            setFragmentResult(RESULT_KEY_EMOJI_PICKER, result)
            dismiss()
        }
        binding.emojiRv.adapter = adapter

        val sourceEmojis: MutableList<String> = ArrayList()
        sourceEmojis.addAll(EmojiSet.peopleAndFantasy)
        sourceEmojis.addAll(EmojiSet.smileys)
        adapter.setData(sourceEmojis)
    }
}
