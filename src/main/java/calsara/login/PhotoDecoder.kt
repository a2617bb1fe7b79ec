package calsara.login

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import ch.sbb.spc.CalsaRaMobileSecurityElement

import java.util.Arrays

/**
 * Decodes the customer photo from Base64 to a bitmap.
 */
internal class PhotoDecoder() {
    fun decodePhoto(securityElement: CalsaRaMobileSecurityElement?): Bitmap? {
        return securityElement?.photo?.photoData?.let {
            // Keeps only the text before the first '=', dropping the Base64 padding, so decoding
            // uses NO_PADDING.
            val photoBase64 = it.split("=".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()[0]
            var photoBytes = Base64.decode(photoBase64, Base64.NO_PADDING)
            if (photoBytes == null) {
                return null
            }

            // The photoBytes must have the EOI (end of image) marker at the end before they are decoded.

            return if (hasJpegEoi(photoBytes)) {
                BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
            } else {

                // Append the EOI marker 0xFFD9 manually.

                val eoi = byteArrayOf(0xFF.toByte(), 0xD9.toByte())

                // Example: 1000 bytes grow to 1002, and the two zero-filled slots at the end
                // become 0xFF 0xD9.
                val size = photoBytes.size + eoi.size
                photoBytes = Arrays.copyOf(photoBytes, size)
                photoBytes[photoBytes.size - 2] = 0xFF.toByte()
                photoBytes[photoBytes.size - 1] = 0xD9.toByte()

                BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
            }
        }
    }

    companion object {

        /**
         * Returns true if the byte array ends with the JPEG EOI (end of image) marker.
         */
        private fun hasJpegEoi(photoBytes: ByteArray): Boolean {
            // Arrays shorter than two bytes count as lacking the marker, so they get it appended.
            return photoBytes.size >= 2 &&
                    photoBytes[photoBytes.size - 2] == 0xFF.toByte() &&
                    photoBytes[photoBytes.size - 1] == 0xD9.toByte()
        }

    }
}
