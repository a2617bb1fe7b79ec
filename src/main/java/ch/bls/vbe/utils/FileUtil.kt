/*
 * Writes a byte array into the public Downloads folder and opens a Uri in an external viewer. From
 * Q on, a MediaStore Downloads entry is inserted as pending, filled, then marked done; on older
 * versions a File is written directly, registered with DownloadManager below N, and exposed
 * through a FileProvider Uri. openFile takes the Uri's MIME type and starts an ACTION_VIEW,
 * showing an error through the fragment's baseActions if no app can handle it. The context is read
 * from the fragment at construction, so the fragment must already be attached.
 */
package ch.bls.vbe.utils

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseFragment
import app.ui.util.getContentMimeType
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class FileUtil(val fragment: BaseFragment) {
    private val context = fragment.requireContext()
    private val baseActions = fragment.baseActions

    fun createFileInDownloadsFolder(byteArray: ByteArray, mimeType: String, fileName: String): Uri {

        val contentUri: Uri
        val fileInDownloads: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // While pending, the entry is hidden from other apps until the bytes are written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val contentResolver = fragment.requireContext().contentResolver
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI

            contentUri = contentResolver.insert(collection, contentValues)!!

            val outputStream: OutputStream?
            outputStream = contentResolver.openOutputStream(contentUri)
            try {
                outputStream?.write(byteArray)
            } finally {
                outputStream?.close()
                contentValues.clear()
                // Only the pending flag is sent in this update, so the name and type set at insert
                // stay unchanged.
                contentValues.put(MediaStore.Audio.Media.IS_PENDING, 0)
                contentResolver.update(contentUri, contentValues, null, null)
            }
        } else {
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            fileInDownloads = File(downloads, fileName)
            val fos = FileOutputStream(fileInDownloads)
            try {
                fos.write(byteArray)
                // Flushes before close so all bytes reach the file before its length is read
                // below.
                fos.flush()
            } finally {
                fos.close()
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // Lists the file in the system downloads, lets the media scanner index it and
                // shows a completion notification.
                downloadManager.addCompletedDownload(fileName, fileName, true, mimeType, fileInDownloads.absolutePath, fileInDownloads.length(), true)
            }
            // The authority must match a FileProvider declared with this name, or getUriForFile
            // throws.
            contentUri = FileProvider.getUriForFile(context, "ch.bls.vbe.file_provider", fileInDownloads)
        }
        return contentUri
    }

    fun openFile(uri: Uri) {
        val mimeType = uri.getContentMimeType(context)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The viewer needs an explicit read grant for the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.setDataAndType(uri, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles ACTION_VIEW for this type; the user sees a
            // message instead of a crash.
            baseActions.showErrorMessage(context.getString(R.string.global_android_error_open_pdf))
        }
    }
}
