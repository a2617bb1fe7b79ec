/*
 * Immutable bundle of what is shown for a customer; every field defaults to null or false, so
 * CustomerData() means no data.
 */
package calsara.login

import android.graphics.Bitmap

import ch.sbb.spc.CalsaRaMobileSecurityElement

internal data class CustomerData(
    val securityElement: CalsaRaMobileSecurityElement? = null,
    val virtualCardId: VirtualCardId? = null,
    val customerBitmap: Bitmap? = null,
    val qrBitmap: Bitmap? = null,
    val sNumberQrBitmap: Bitmap? = null,
    val barcodeBitmap: Bitmap? = null,
    val calsaRaAvailable: Boolean = false
)
