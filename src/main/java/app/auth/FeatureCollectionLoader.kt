/*
 * Reads a JSON asset file as UTF-8 text and parses it into a FeatureCollection with the shared
 * Gson instance.
 */
package app.auth

import android.content.Context
import com.zalririx.sdk.internal.domains.FeatureCollection
import okio.buffer
import okio.source
import java.nio.charset.Charset

internal class FeatureCollectionLoader(private val context: Context) {
    fun loadFeatureCollection(fileName: String?): FeatureCollection? {
        // A null file name and any open or parse failure both yield null. Failures print a stack
        // trace instead of propagating.
        if (fileName == null) return null
        return try {
            // use closes the asset stream after reading.
            context.assets.open(fileName).use {
                val source = it.source().buffer()
                GsonProvider.gson.fromJson<FeatureCollection>(
                        source.readByteString().string(Charset.forName("utf-8")),
                        FeatureCollectionTypeToken().type
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
