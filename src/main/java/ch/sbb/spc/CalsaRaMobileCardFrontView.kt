/*
 * Draws the front of a card: the rounded customer photo and a QR image, or a message in their
 * place. bindCustomer follows the same choice as the card back: missing data shows the invalid
 * message and notifies the hosting context if it is an InvalidDataListener, a failed presence
 * check shows no-connection, and otherwise the QR image appears unless UpdateNowScheduler reports
 * a pending update. Here showState also hides the photo, so no message is ever shown beside it.
 */
package ch.sbb.spc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.theme.calsaRaTheme
import databinding.SwissPassMobileCardFrontViewBinding
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.CustomerData
import calsara.login.InvalidDataListener
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.UpdateNowScheduler

internal class CalsaRaMobileCardFrontView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SwissPassMobileCardFrontViewBinding = SwissPassMobileCardFrontViewBinding
            .inflate(LayoutInflater.from(context), this, true)

    init {
        val theme = context.calsaRaTheme()

        with(binding) {
            container.setBackgroundColor(theme.backgroundColor)
            messageView.setBackgroundColor(theme.backgroundColor)
            messageView.setTextColor(theme.textColor)
        }

    }

    /**
     * invalid takes priority over noConnection; with both false everything, message included, ends
     * up hidden.
     */
    private fun showState(invalid: Boolean, noConnection: Boolean) {
        with(binding) {
            qrImage.visibility = View.GONE
            messageView.visibility = View.VISIBLE
            photo.visibility = View.GONE
            when {
                invalid -> {
                    messageView.setText(R.string.error_spm_update_invalid)
                    (context as? InvalidDataListener)?.onInvalidData()
                }
                noConnection -> messageView.setText(R.string.error_spm_update_no_connection)
                else -> messageView.visibility = View.GONE
            }
        }
    }

    fun bindCustomer(customerData: CustomerData?) {
        val securityElement = customerData?.securityElement
        if (customerData == null || securityElement == null) {
            showState(invalid = true, noConnection = false)
        } else {
            with(binding) {
                // The photo is made visible before the presence check, so a later showState call
                // can still hide it.
                customerData.customerBitmap?.apply {
                    val drawable = RoundedBitmapDrawableFactory.create(resources, this)
                    drawable.cornerRadius = resources.getDimension(R.dimen.customer_image_corner_radius)
                    photo.setImageDrawable(drawable)
                    photo.visibility = View.VISIBLE
                }

                if (CalsaRaMobileManager.instance.isSecurityElementAndVirtualCardPresent(securityElement, customerData.virtualCardId)) {

                    // Uses qrBitmap, not sNumberQrBitmap as the card back does; if it is null the
                    // message and QR views keep their previous state.
                    customerData.qrBitmap?.apply {

                        val updatePending = UpdateNowScheduler.updateIfRequired(context, CalsaRaMobileTaskManager.getSettings(),
                                securityElement, false)

                        // A pending update replaces the QR image with the no-connection message
                        // and also hides the photo shown above.
                        if (updatePending) {
                            showState(invalid = false, noConnection = true)
                        } else {
                            messageView.visibility = View.GONE
                            qrImage.visibility = View.VISIBLE
                            qrImage.setImageBitmap(this)
                        }
                    }
                } else {
                    showState(invalid = false, noConnection = true)
                }
                logger.info("show front customer data")
            }
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CalsaRaMobileCardFrontView::class.java)
    }


}
