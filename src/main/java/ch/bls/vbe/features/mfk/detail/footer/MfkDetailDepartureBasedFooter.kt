package ch.bls.vbe.features.mfk.detail.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.MfkDetailFooterBinding

/**
 * Footer of the multi-journey card detail for cards used from a chosen departure station: holds
 * widget_mfk_detail_departure_based_footer.
 */
class MfkDetailDepartureBasedFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding: MfkDetailFooterBinding = MfkDetailFooterBinding.inflate(LayoutInflater.from(context), this, true)
}
