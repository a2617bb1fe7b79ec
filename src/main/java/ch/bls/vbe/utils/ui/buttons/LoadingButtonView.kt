/*
 * Wraps one of four inflated button layouts, each holding a button and a spinner, behind a single
 * view. The constructors read the type and width from XML attributes, inflate only the matching
 * binding, then size the inner button and save its text colors. Each public method then switches
 * on btnType to reach that one binding. setLoading(true) shows the spinner, hides the text and
 * disables the button, and setLoading(false) restores the saved colors and enables it again.
 */
package ch.bls.vbe.utils.ui.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import app.ui.binding.LoadingBtnFlatBinding
import app.ui.binding.LoadingBtnLightBinding
import app.ui.binding.LoadingBtnPrimaryBinding
import app.ui.binding.LoadingBtnSecondaryBinding
import ch.bls.vbe.R
import java.util.HashMap

/**
 * A Button View having a loading spinner.
 *
 * When starting loading, [Button.isEnabled] will be set to false, whenever
 * stopping the loading, it is set back to true.
 */
class LoadingButtonView : RelativeLayout {

    /**
     * Only the binding matching btnType is ever assigned. The non-null accessors throw if another
     * type's binding is read, which the when-dispatch in each method avoids.
     */
    private var _primaryBinding: LoadingBtnPrimaryBinding? = null

    private val primaryBinding: LoadingBtnPrimaryBinding
        get() = _primaryBinding!!

    private var _secondaryBinding: LoadingBtnSecondaryBinding? = null

    private val secondaryBinding: LoadingBtnSecondaryBinding
        get() = _secondaryBinding!!

    private var _flatBinding: LoadingBtnFlatBinding? = null

    private val flatBinding: LoadingBtnFlatBinding
        get() = _flatBinding!!

    private var _lightBinding: LoadingBtnLightBinding? = null

    private val lightBinding: LoadingBtnLightBinding
        get() = _lightBinding!!

    // the type of button
    private var btnType: ButtonType = ButtonType.PRIMARY

    // the width of the button
    private var btnWidth: Int = 0

    // the button text's color state list
    private var btnTextColor: ColorStateList? = null

    /**
     * Mirrors the last value passed to setLoading. setEnabled does not change it.
     */
    var isLoading: Boolean = false
        private set

    /**
     * Built from code with no attributes, so the type stays PRIMARY and the width stays 0, which
     * makes the inner button match the parent width.
     */
    constructor(context: Context) : super(context) {
        inflate()
        onFinishInflate()
    }

    /**
     * Attributes must be read before inflate, because inflate picks the layout from btnType.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        obtainStyledAttrs(context, attrs)
        inflate()
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        obtainStyledAttrs(context, attrs)
        inflate()
        onFinishInflate()
    }

    /**
     * Attaches the chosen layout to this RelativeLayout (attachToParent is true) and keeps its
     * binding.
     */
    private fun inflate() {
        when (this.btnType) {
            ButtonType.PRIMARY -> {
                _primaryBinding = LoadingBtnPrimaryBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
            }
            ButtonType.SECONDARY -> {
                _secondaryBinding = LoadingBtnSecondaryBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
            }
            ButtonType.FLAT -> {
                _flatBinding = LoadingBtnFlatBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
            }
            ButtonType.LIGHT -> {
                _lightBinding = LoadingBtnLightBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
            }
        }
    }

    /**
     * Called directly from each constructor, so sizing and color capture happen right after
     * inflate. When the view comes from XML, the inflater may call it again, which repeats the
     * same steps.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        when (this.btnType) {
            ButtonType.PRIMARY -> { primaryFinishInflate() }
            ButtonType.SECONDARY -> { secondaryFinishInflate() }
            ButtonType.FLAT -> { flatFinishInflate() }
            ButtonType.LIGHT -> { lightFinishInflate() }
        }
    }

    private fun primaryFinishInflate() {
        // adjust the button layout paramters
        val layoutParams = primaryBinding.btn.layoutParams
        // A btnWidth of 0 fills the parent, and any other value, for example 1, lets the button
        // wrap its text. Each type below repeats the same rule.
        layoutParams.width = if (btnWidth == 0) MATCH_PARENT else WRAP_CONTENT
        primaryBinding.btn.layoutParams = layoutParams
        // The colors are saved while the button still shows its normal colors, so
        // setLoading(false) can restore them after the text has been made transparent.
        btnTextColor = primaryBinding.btn.textColors
    }

    private fun secondaryFinishInflate() {
        // adjust the button layout paramters
        val layoutParams = secondaryBinding.button.layoutParams
        layoutParams.width = if (btnWidth == 0) MATCH_PARENT else WRAP_CONTENT
        secondaryBinding.button.layoutParams = layoutParams
        btnTextColor = secondaryBinding.button.textColors
    }

    private fun flatFinishInflate() {
        // adjust the button layout paramters
        val layoutParams = flatBinding.button.layoutParams
        layoutParams.width = if (btnWidth == 0) MATCH_PARENT else WRAP_CONTENT
        flatBinding.button.layoutParams = layoutParams
        btnTextColor = flatBinding.button.textColors
    }

    private fun lightFinishInflate() {
        // adjust the button layout paramters
        val layoutParams = lightBinding.button.layoutParams
        layoutParams.width = if (btnWidth == 0) MATCH_PARENT else WRAP_CONTENT
        lightBinding.button.layoutParams = layoutParams
        btnTextColor = lightBinding.button.textColors
    }

    private fun obtainStyledAttrs(context: Context, attrs: AttributeSet) {
        val theme = context.theme
        val styledAttributes = theme.obtainStyledAttributes(
            attrs, R.styleable.LoadingButtonView, 0, 0
        )
        // index 1: button width
        btnWidth = styledAttributes.getInt(1, 0)

        // index 0: button type
        val pageTypeInt = styledAttributes.getInt(0, 0)
        // The type comes from the first attribute, so for example 2 selects FLAT.
        btnType = ButtonType.valueOf(pageTypeInt)
        // The TypedArray is recycled once both values have been copied into fields.
        styledAttributes.recycle()
    }

    fun setText(text: CharSequence) {
        when (this.btnType) {
            ButtonType.PRIMARY -> primaryBinding.btn.text = text
            ButtonType.SECONDARY -> secondaryBinding.button.text = text
            ButtonType.FLAT -> flatBinding.button.text = text
            ButtonType.LIGHT -> lightBinding.button.text = text
        }
    }

    fun setText(@StringRes id: Int) {
        when (this.btnType) {
            ButtonType.PRIMARY -> primaryBinding.btn.setText(id)
            ButtonType.SECONDARY -> secondaryBinding.button.setText(id)
            ButtonType.FLAT -> flatBinding.button.setText(id)
            ButtonType.LIGHT -> lightBinding.button.setText(id)
        }
    }

    /**
     * The listener goes to the inner button, so clicks are handled there, and a disabled or
     * loading button delivers none.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        when (this.btnType) {
            ButtonType.PRIMARY -> primaryBinding.btn.setOnClickListener(onClickListener)
            ButtonType.SECONDARY -> secondaryBinding.button.setOnClickListener(onClickListener)
            ButtonType.FLAT -> flatBinding.button.setOnClickListener(onClickListener)
            ButtonType.LIGHT -> lightBinding.button.setOnClickListener(onClickListener)
        }
    }

    /**
     * Dispatches to the per-type helper first and then records the flag, so isLoading reflects the
     * last requested state.
     */
    fun setLoading(isLoading: Boolean) {
        when (this.btnType) {
            ButtonType.PRIMARY -> setPrimaryButtonLoading(isLoading)
            ButtonType.SECONDARY -> setSecondaryButtonLoading(isLoading)
            ButtonType.FLAT -> setFlatButtonLoading(isLoading)
            ButtonType.LIGHT -> setLightButtonLoading(isLoading)
        }
        this.isLoading = isLoading
    }

    /**
     * Sets the button loading
     *
     * @param loading True if loading, else false.
     */
    private fun setPrimaryButtonLoading(loading: Boolean) {
        primaryBinding.loadingSpinner.visibility =
            if (loading) View.VISIBLE else View.GONE
        // The text is made transparent rather than cleared, so the button keeps its text and size
        // while the spinner is visible.
        val buttonTextColors = if (loading) ColorStateList.valueOf(Color.TRANSPARENT) else btnTextColor
        primaryBinding.btn.setTextColor(buttonTextColors)
        // Disabling here blocks repeat clicks during loading. The three helpers below follow the
        // same steps on their own bindings.
        primaryBinding.btn.isEnabled = !loading
    }

    /**
     * Sets the button loading
     *
     * @param loading True if loading, else false.
     */
    private fun setSecondaryButtonLoading(loading: Boolean) {
        secondaryBinding.loadingSpinner.visibility =
            if (loading) View.VISIBLE else View.GONE
        val buttonTextColors = if (loading) ColorStateList.valueOf(Color.TRANSPARENT) else btnTextColor
        secondaryBinding.button.setTextColor(buttonTextColors)
        secondaryBinding.button.isEnabled = !loading
    }

    /**
     * Sets the button loading
     *
     * @param loading True if loading, else false.
     */
    private fun setFlatButtonLoading(loading: Boolean) {
        flatBinding.spinner.visibility =
            if (loading) View.VISIBLE else View.GONE
        val buttonTextColors = if (loading) ColorStateList.valueOf(Color.TRANSPARENT) else btnTextColor
        flatBinding.button.setTextColor(buttonTextColors)
        flatBinding.button.isEnabled = !loading
    }

    /**
     * Sets the button loading
     *
     * @param loading True if loading, else false.
     */
    private fun setLightButtonLoading(loading: Boolean) {
        lightBinding.spinner.visibility =
            if (loading) View.VISIBLE else View.GONE
        val buttonTextColors = if (loading) ColorStateList.valueOf(Color.TRANSPARENT) else btnTextColor
        lightBinding.button.setTextColor(buttonTextColors)
        lightBinding.button.isEnabled = !loading
    }

    /**
     * Acts on the inner button only and ignores isLoading, so enabling during loading makes the
     * button clickable while the spinner still shows.
     */
    override fun setEnabled(isEnabled: Boolean) {
        when (this.btnType) {
            ButtonType.PRIMARY -> primaryBinding.btn.isEnabled = isEnabled
            ButtonType.SECONDARY -> secondaryBinding.button.isEnabled = isEnabled
            ButtonType.FLAT -> flatBinding.button.isEnabled = isEnabled
            ButtonType.LIGHT -> lightBinding.button.isEnabled = isEnabled
        }
    }

    /**
     * Reports the inner button's state, which setLoading also changes, so a loading button reads
     * as disabled.
     */
    override fun isEnabled(): Boolean {
        return when (this.btnType) {
            ButtonType.PRIMARY -> primaryBinding.btn.isEnabled
            ButtonType.SECONDARY -> secondaryBinding.button.isEnabled
            ButtonType.FLAT -> flatBinding.button.isEnabled
            ButtonType.LIGHT -> lightBinding.button.isEnabled
        }
    }

    /**
     * value is the integer stored in the XML attribute. The companion map is filled once from all
     * four constants so that valueOf can look each one up by that integer.
     */
    private enum class ButtonType(val value: Int) {
        PRIMARY(0),
        SECONDARY(1),
        FLAT(2),
        LIGHT(3);
        companion object {
            private val map = HashMap<Any, Any>()
            init {
                for (buttonType in ButtonType.values()) {
                    map[buttonType.value] = buttonType
                }
            }
            /**
             * An integer outside 0..3 finds no entry, and casting that null to ButtonType throws
             * during construction.
             */
            fun valueOf(pageType: Int) = map[pageType] as ButtonType
        }
    }

}
