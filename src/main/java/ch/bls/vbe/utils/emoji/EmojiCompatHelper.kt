package ch.bls.vbe.utils.emoji

import android.widget.TextView
import s3.a_2

object EmojiCompatHelper {

    var isInitialized = false

    /**
     * Until isInitialized is set, fallback is shown instead of emojiCode.
     */
    fun process(textView: TextView, emojiCode: CharSequence, fallback: String) {
        if (isInitialized) {
            textView.text = a_2.a().l(emojiCode)
        } else {
            textView.text = fallback
        }
    }
}
