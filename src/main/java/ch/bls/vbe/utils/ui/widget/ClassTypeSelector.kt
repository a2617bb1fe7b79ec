/*
 * Shows a two-option first/second class picker and publishes the chosen ClassTypeCode through the
 * selection LiveData. Clicks and setClassType both go through onItemSelected, which marks the
 * matching item as selected and posts the new code. setEnabled then reads those selected flags to
 * decide what stays visible. Disabling animates to a compact state that shows only the selected
 * item and hides the border.
 */
package ch.bls.vbe.utils.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

import app.ui.binding.WidgetClassTypeSelectorBinding

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

import logging.Logger2

class ClassTypeSelector @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    val selection = MutableLiveData<ClassTypeCode>()

    /**
     * This is initialized here, above the init block, because Kotlin runs initializers in
     * declaration order and init reads binding right away.
     */
    private var _binding: WidgetClassTypeSelectorBinding? = WidgetClassTypeSelectorBinding.inflate(LayoutInflater.from(context), this)
    private val binding get() = _binding!!

    init {
        binding.firstClassItem.text = context.getString(R.string.global_first_class)
        binding.firstClassTextDisabled.text = context.getString(R.string.global_first_class)

        binding.secondClassItem.text = context.getString(R.string.global_second_class)
        binding.secondClassTextDisabled.text = context.getString(R.string.global_second_class)

        binding.firstClassItem.setOnClickListener { onItemSelected(ClassTypeCode.KLASSE_1) }
        binding.secondClassItem.setOnClickListener { onItemSelected(ClassTypeCode.KLASSE_2) }
    }

    private val fadeTransition = TransitionInflater.from(context).inflateTransition(R.transition.fade_out_in_sequential)

    /**
     * Returning early when the code is already the current selection means observers only see
     * actual changes.
     */
    private fun onItemSelected(classType: ClassTypeCode) {
        Logger2.log("class selected: $classType")

        // Exit as necessary
        if (selection.value == classType) return

        // Set the new value
        binding.firstClassItem.isSelected = classType == ClassTypeCode.KLASSE_1
        binding.secondClassItem.isSelected = classType == ClassTypeCode.KLASSE_2
        // postValue delivers on the main thread later, so selection.value still holds the old code
        // until then.
        selection.postValue(classType)
    }

    fun setClassType(classType: ClassTypeCode) {
        onItemSelected(classType)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Set the transition
        TransitionManager.beginDelayedTransition(this, fadeTransition)
        // Set the right layer
        binding.border.visibility = if (enabled) View.VISIBLE else View.GONE
        // When disabled, only the selected item stays visible
        val invisible1 = !enabled && !binding.firstClassItem.isSelected
        // Example: when disabled with first class selected, invisible1 is false and invisible2 is
        // true, so only the first class item stays shown. With nothing selected, both items
        // disappear.
        val invisible2 = !enabled && !binding.secondClassItem.isSelected
        // Set the visibility of all the main elements
        binding.firstClassItem.visibility = if (invisible1) View.GONE else View.VISIBLE
        binding.secondClassItem.visibility = if (invisible2) View.GONE else View.VISIBLE
        binding.firstClassItem.isEnabled = enabled
        binding.secondClassItem.isEnabled = enabled
    }
}
