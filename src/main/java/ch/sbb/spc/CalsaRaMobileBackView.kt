/*
 * Draws the back of a card from CustomerData: photo, name, birthday with gender, S number and,
 * when allowed, a QR image and a barcode. Init applies theme colours and fonts and, when the
 * manager reports no pending activation, shows a privacy overlay whose button hides it and records
 * acceptance. bindCustomer fills the fields, shows the codes only if the manager confirms the
 * security element and virtual card are present, then reports availability through parent.
 */
package ch.sbb.spc

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.theme.calsaRaTheme
import databinding.SwissPassMobileBackViewBinding
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.BooleanCallback
import calsara.login.CustomerData
import calsara.login.CalsaRaMobileManager

internal class CalsaRaMobileBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives isCalsaRaAvailable on every bindCustomer call with non-null data.
     */
    internal var parent: BooleanCallback? = null

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding: SwissPassMobileBackViewBinding = SwissPassMobileBackViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        val theme = context.calsaRaTheme()

        with(binding) {
            container.setBackgroundColor(theme.backgroundColor)
            firstName.setTextColor(theme.textColor)
            lastName.setTextColor(theme.textColor)
            birthGender.setTextColor(theme.textColor)
            sNumber.setTextColor(theme.textColor)
            overlay.setBackgroundColor(theme.backgroundColor)
            borderView.background = theme.borderDrawable
            infoIcon.setImageDrawable(theme.infoIcon)
            infoLabel.setTextColor(theme.textColor)
            infoButton.setTextColor(theme.accentColor)

            firstName.typeface = theme.boldFont
            lastName.typeface = theme.boldFont
            sNumber.typeface = theme.lightFont
            birthGender.typeface = theme.lightFont
            infoLabel.typeface = theme.lightFont
            infoButton.typeface = theme.lightFont
        }

        // The dismiss listener is attached only when the overlay is shown here; otherwise the
        // overlay keeps whatever visibility the layout declares.
        if (!CalsaRaMobileManager.instance.hasPendingActivation()) {
            binding.overlay.visibility = View.VISIBLE
            binding.infoButton.setOnClickListener { onDismissClick(it) }
        }

    }

    /**
     * A null customerData changes nothing and does not notify parent.
     */
    fun bindCustomer(customerData: CustomerData?) {
        customerData?.apply {
            customerBitmap?.apply {
                // Inside this apply, this is the bitmap, while resources still resolves to the
                // view's resources.
                val drawable = RoundedBitmapDrawableFactory.create(resources, this)
                drawable.cornerRadius = resources.getDimension(R.dimen.customer_image_corner_radius)
                binding.customerImage.setImageDrawable(drawable)
            }

            securityElement?.apply {
                binding.lastName.text = customer?.lastname
                binding.firstName.text = customer?.firstname
                // Birthday and gender are joined by one space in the order given.
                binding.birthGender.text = String.format("%s %s", customer?.birthday, customer?.gender)
                binding.sNumber.text = card?.sNumber
            }

            // When the check fails neither code image is touched, so images from an earlier bind
            // stay in place.
            if (CalsaRaMobileManager.instance.isSecurityElementAndVirtualCardPresent(securityElement, virtualCardId)) {
                sNumberQrBitmap?.apply {
                    binding.sNumberQrImage.setImageBitmap(this)
                }

                barcodeBitmap?.apply {
                    // Posting delays scaling until after the pending layout pass, so barcodeImage
                    // reports its laid-out width and height.
                    binding.barcodeImage.post {
                        setScaledPhoto(this)
                    }
                }
            }

            // Called whether or not the codes were shown.
            parent?.onChanged(customerData.calsaRaAvailable)
            logger.info("show back customer data")

        }
    }

    private fun onDismissClick(view: View?) {
        binding.overlay.visibility = View.GONE
        CalsaRaMobileManager.instance.setDataPrivacyAccepted(true)
    }

    /**
     * Stretches the barcode to exactly the view's size, ignoring aspect ratio; filter=false skips
     * bilinear smoothing, keeping bar edges hard.
     */
    private fun setScaledPhoto(photo: Bitmap) {
        val photoScaledToView =
            Bitmap.createScaledBitmap(
                photo,
                binding.barcodeImage.width,
                binding.barcodeImage.height,
                false
            )
        binding.barcodeImage.setImageBitmap(photoScaledToView)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CalsaRaMobileBackView::class.java)
    }


}
