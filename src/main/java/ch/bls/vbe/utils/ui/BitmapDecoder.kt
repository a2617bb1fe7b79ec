package ch.bls.vbe.utils.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/**
 * Decodes images that the backend sends as Base64 text (e.g. the MFK ticket's security bar code).
 */
object BitmapDecoder {

    /**
     * Null when the text is not Base64 or its bytes are not an image.
     */
    fun createBitmapFromBase64String(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        return try {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
