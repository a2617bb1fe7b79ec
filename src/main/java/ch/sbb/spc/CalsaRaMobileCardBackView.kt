/*
 * Draws the back of a card: customer number, grouped S number, barcode and QR image, or a message
 * in their place. bindCustomer picks the state: missing customer data or security element gives
 * the invalid message, a failed presence check gives the no-connection message, and otherwise the
 * barcode is shown and the QR image too unless UpdateNowScheduler reports an update. showState
 * hides both codes, then sets or hides the message and, for invalid data, notifies the hosting
 * context if it is an InvalidDataListener.
 */
package ch.sbb.spc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.theme.calsaRaTheme
import databinding.SwissPassMobileCardBackViewBinding
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.CustomerData
import calsara.login.InvalidDataListener
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.UpdateNowScheduler

internal class CalsaRaMobileCardBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SwissPassMobileCardBackViewBinding = SwissPassMobileCardBackViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        val theme = context.calsaRaTheme()

        with(binding) {
            container.setBackgroundColor(theme.backgroundColor)
            messageView.setBackgroundColor(theme.backgroundColor)
            messageView.setTextColor(theme.textColor)
            sNumberView.setTextColor(theme.textColor)
            sNumberView.typeface = theme.lightFont
            customerNumberView.setTextColor(theme.textColor)
            customerNumberView.typeface = theme.lightFont
        }
    }

    /**
     * Splits from the left into groups of three joined by hyphens, for example "12345678" becomes
     * "123-456-78"; null or empty input gives an empty string.
     */
    fun formatSNumber(sNumber: String?): String {
        val s =
            sNumber.orEmpty().chunked(3).joinToString(separator = "-")
        return s
    }

    /**
     * invalid takes priority over noConnection; with both false even the message is hidden,
     * leaving only the number fields visible.
     */
    private fun showState(invalid: Boolean, noConnection: Boolean) {
        with(binding) {
            qrImage.visibility = View.GONE
            messageView.visibility = View.VISIBLE
            barcodeContainer.visibility = View.GONE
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
                securityElement.customer?.apply {
                    customerNumberView.text = customerNumber
                }
                securityElement.card?.apply {
                    sNumberView.text = formatSNumber(sNumber)
                }

                if (CalsaRaMobileManager.instance.isSecurityElementAndVirtualCardPresent(securityElement, customerData.virtualCardId)
                ) {
                    // The barcode is shown before the QR decision; if an update turns out pending,
                    // showState hides barcodeContainer again.
                    customerData.barcodeBitmap?.apply {
                        barcodeImage.setImageBitmap(this)
                        barcodeContainer.visibility = View.VISIBLE
                    }

                    customerData.sNumberQrBitmap?.apply {
                        // A true result is treated as an update still in progress and shown as the
                        // no-connection message instead of a possibly outdated QR image.
                        val updatePending = UpdateNowScheduler.updateIfRequired(
                            context, CalsaRaMobileTaskManager.getSettings(), securityElement, false
                        )
                        if (updatePending) {
                            showState(invalid = false, noConnection = true)
                        } else {
                            // Hidden explicitly because an earlier showState may have left the
                            // message visible; when sNumberQrBitmap is null the message keeps its
                            // previous state.
                            messageView.visibility = View.GONE
                            qrImage.visibility = View.VISIBLE
                            qrImage.setImageBitmap(this)
                        }
                    }
                } else {
                    // Reached when the manager rejects the security element and virtual card pair;
                    // the customer and S numbers set above stay visible.
                    showState(invalid = false, noConnection = true)
                }
                logger.info("show front customer data")
            }
        }
    }

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(CalsaRaMobileCardBackView::class.java)
    }


}
