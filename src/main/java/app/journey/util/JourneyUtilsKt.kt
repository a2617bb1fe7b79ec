/*
 * Journey and ticket helpers: they pick the first and last timed station of a journey's
 * public-transport legs, format an instant, label a pass, and render a string as a QR code bitmap.
 * Each function stands alone and keeps no shared state.
 */
package app.journey.util

import android.content.Context
import android.graphics.Bitmap
import ch.bls.vbe.R
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyPTLeg
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.domains.journey.v3.TimedStation
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import logging.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Legs that are not public transport are skipped. last() throws NoSuchElementException when there
 * is no such leg or that leg has no stations.
 */
fun JourneyV3.lastStation(): TimedStation {
    return legs.filterIsInstance<JourneyPTLeg>().last().stations.last()
}

/**
 * This mirrors lastStation and throws the same way when nothing is found.
 */
fun JourneyV3.firstStation(): TimedStation {
    return legs.filterIsInstance<JourneyPTLeg>().first().stations.first()
}

fun Instant.formatInstant(pattern: String): String =
    with(Date(this.toEpochMilli())) {
        // A new formatter is built on each call and uses the device's default locale.
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        format.format(this)
    }

fun JourneyV3.Pass.passDisplayName(context: Context): String {
    // Pass kinds other than tariff, zones and half fare give an empty string.
    return when (this) {
        is JourneyV3.Pass.Tariff -> context.getString(R.string.zalririx_tariff_pass_name, tariffName)
        is JourneyV3.Pass.Zones -> context.getString(R.string.zalririx_zone_pass_name, tariffName)
        is JourneyV3.Pass.HalfFare -> context.getString(R.string.global_half_fare)
        else -> ""
    }
}

fun String.qrCodeBitmap(): Bitmap? {
    // If the writer throws IllegalArgumentException, it is logged and null is returned instead of
    // a bitmap.
    val bitMatrix = try {
        MultiFormatWriter().encode(
            this,
            BarcodeFormat.QR_CODE,
            500, 500, null
        )
    } catch (e: IllegalArgumentException) {
        Logger2.logException(e)
        return null
    }

    val width = bitMatrix.width
    val height = bitMatrix.height
    val pixels = IntArray(width * height)

    for (y in 0 until height) {
        val offset = y * width
        for (x in 0 until width) {
            // Set modules become opaque black and unset ones opaque white. For example, pixel (3,
            // 2) in a matrix 500 wide goes to index 1003.
            pixels[offset + x] = if (bitMatrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
    }

    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .apply {
            setPixels(pixels, 0, 500, 0, 0, width, height)
        }
}
