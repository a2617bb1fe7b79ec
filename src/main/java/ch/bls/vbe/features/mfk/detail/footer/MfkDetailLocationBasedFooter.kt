package ch.bls.vbe.features.mfk.detail.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.LocationBasedFooterBinding

/**
 * Footer of the multi-journey card detail for cards used from the current location: holds
 * widget_mfk_detail_location_based_footer.
 */
class MfkDetailLocationBasedFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding: LocationBasedFooterBinding = LocationBasedFooterBinding.inflate(LayoutInflater.from(context), this, true)
}
