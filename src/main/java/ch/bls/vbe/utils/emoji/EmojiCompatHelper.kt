/*
 * Sets emoji text through EmojiCompat only after the app has set isInitialized. Until then it
 * shows the plain fallback string.
 */
package ch.bls.vbe.utils.emoji

import android.widget.TextView
import androidx.emoji2.text.EmojiCompat

object EmojiCompatHelper {

    var isInitialized = false

    fun process(textView: TextView, emojiCode: CharSequence, fallback: String) {
        if (isInitialized) {
            textView.text = EmojiCompat.get().process(emojiCode)
        } else {
            textView.text = fallback
        }
    }
}
