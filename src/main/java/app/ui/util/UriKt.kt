/*
 * Returns a content URI's MIME type from the resolver, otherwise null.
 */
package app.ui.util

import android.content.Context
import android.net.Uri

fun Uri.getContentMimeType(context: Context): String? {
    return if (scheme == "content") {
        context.contentResolver.getType(this)
    } else {
        null
    }
}
