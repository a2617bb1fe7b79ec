/*
 * Shows a two-option picker whose labels and values come from the caller, and publishes the chosen
 * value through the selection LiveData. initialize must run first. It inflates the binding, loads
 * the fade transition, stores both options and wires the click listeners, and until then any
 * binding access throws. Clicks and selectOption go through onItemSelected, which flags the
 * matching item as selected and posts its value. setEnabled reads those flags to collapse to the
 * selected item when disabled.
 */
package ch.bls.vbe.utils.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

import app.ui.binding.GenericSelectorBinding

import ch.bls.vbe.R

import logging.Logger2

class GenericSelector @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    val selection = MutableLiveData<Any>()

    private var _binding: GenericSelectorBinding? = null
    private val binding get() = _binding!!

    private var fadeTransition: Transition? = null

    private lateinit var leftOption: SelectorOption
    private lateinit var rightOption: SelectorOption

    /**
     * Pairs a label with the value emitted when it is chosen; matching uses equals on
     * optionObject.
     */
    data class SelectorOption(
        val text: String,
        val optionObject: Any
    )

    private fun onItemSelected(option: SelectorOption) {
        Logger2.log("selected option: ${option.text}")
        // Exit as necessary
        if (selection.value == option.optionObject) return
        // Set the new value
        binding.rightItem.isSelected = option.optionObject == rightOption.optionObject
        /**
         * If both options carry equal objects, both items become selected. An option matching
         * neither clears both flags but is still posted.
         */
        binding.leftItem.isSelected = option.optionObject == leftOption.optionObject
        // Emit the selection change
        selection.postValue(option.optionObject)
    }

    fun initialize(leftOption: SelectorOption, rightOption: SelectorOption) {
        // Initialize view binding
        _binding = GenericSelectorBinding.inflate(LayoutInflater.from(context), this)
        // Create the fadeTransition
        fadeTransition = TransitionInflater.from(context).inflateTransition(R.transition.fade_out_in_sequential)
        // Set the new options
        this.leftOption = leftOption
        this.rightOption = rightOption
        // Set the texts
        binding.rightItem.text = rightOption.text
        binding.rightTextDisabled.text = rightOption.text

        binding.leftItem.text = leftOption.text
        binding.leftTextDisabled.text = leftOption.text

        // Set the options listeners
        binding.rightItem.setOnClickListener { onItemSelected(rightOption) }
        // The listeners capture the parameters, which are the same objects stored in the fields
        // above.
        binding.leftItem.setOnClickListener { onItemSelected(leftOption) }
    }

    fun selectOption(option: SelectorOption) {
        onItemSelected(option)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Set the transition
        TransitionManager.beginDelayedTransition(this, fadeTransition)
        // Set the right layer
        binding.border.visibility = if (enabled) View.VISIBLE else View.GONE
        // When disabled, only the selected item stays visible
        val invisible1 = !enabled && !binding.rightItem.isSelected
        // Example: when disabled with the left item selected, the right item is hidden and the
        // left stays. Enabling again shows both.
        val invisible2 = !enabled && !binding.leftItem.isSelected
        // Set the visibility of all the main elements
        binding.rightItem.visibility = if (invisible1) View.GONE else View.VISIBLE
        binding.leftItem.visibility = if (invisible2) View.GONE else View.VISIBLE
    }
}
