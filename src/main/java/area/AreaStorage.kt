/*
 * Caches each community's extent on disk, one file per community. store writes the last-modified
 * time in epoch milliseconds, a newline, then the area as Gson JSON. load reads the file back into
 * the time and the parsed area, and it returns null when nothing is stored or reading fails.
 */
package area

import android.content.Context
import app.auth.GsonProvider
import app.logging.LogSink
import app.logging.logError
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection
import java.io.File

/**
 * Keeps each community's extent as a GeoJSON file in the app's files, with the server's
 * last-modified time as the file's first line.
 */
internal class AreaStorage(private val context: Context, private val logService: LogSink) {

    /**
     * The file name is the community id's value plus .json, inside one subdirectory of filesDir.
     */
    private fun file(communityId: CommunityId) = File(File(context.filesDir, "zalririx-areas"), "${communityId.value()}.json")

    fun load(communityId: CommunityId): Pair<Instant, FeatureCollection>? = try {
        val file = file(communityId)
        if (!file.exists()) null else {
            // Splitting at the first newline only keeps any newlines inside the JSON; for
            // "1234\n{...}" modified is "1234" and json is "{...}". A file with no newline yields
            // one part, so the destructuring throws and the catch returns null.
            val (modified, json) = file.readText().split('\n', limit = 2)
            Instant.ofEpochMilli(modified.toLong()) to GsonProvider.gson.fromJson(json, FeatureCollection::class.java)
        }
    } catch (e: Exception) {
        // Any failure, such as a non-numeric first line or invalid JSON, is logged and treated
        // like a missing file.
        logService.logError(TAG, "load($communityId) failed: ${e.message}")
        null
    }

    fun store(communityId: CommunityId, lastModified: Instant, area: FeatureCollection) {
        val file = file(communityId)
        // Creates the subdirectory on first store. store does not catch, so write errors reach its
        // caller.
        file.parentFile?.mkdirs()
        file.writeText("${lastModified.toEpochMilli()}\n${GsonProvider.gson.toJson(area)}")
    }

    companion object {
        private const val TAG = "AreaStorage"
    }
}
