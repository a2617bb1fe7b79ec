/*
 * Keeps a tracking token string in a file under noBackupFilesDir and also keeps an in-memory copy
 * that each write sets. Reads return the cached copy when present and otherwise read the file on
 * Dispatchers.Default.
 */
package app.auth

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FileTrackingTokenStorage(val context: Context) : TrackingTokenStorage {

    private companion object {
        const val TOKEN_FILE_NAME = "tracking_token.data"
    }

    private var cachedToken: String? = null

    /**
     * A file read does not fill the cache, so every getToken before the first setToken goes to
     * disk. A missing or unreadable file gives null.
     */
    override suspend fun getToken() =
        cachedToken ?: withContext(Dispatchers.Default) {
            try {
                File(context.noBackupFilesDir, TOKEN_FILE_NAME).readText()
            } catch (e: Exception) {
                null
            }
        }

    override suspend fun setToken(value: String) {
        // The cache is set before the file write, so later reads return the new value even if the
        // write throws.
        cachedToken = value
        withContext(Dispatchers.Default) {
            val dir = context.noBackupFilesDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, TOKEN_FILE_NAME)
            if (!file.exists()) {
                file.createNewFile()
            }
            file.writeText(value)
        }
    }
}
