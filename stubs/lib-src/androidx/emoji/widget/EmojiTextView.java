// Stand-in for the unserved androidx.emoji:emoji library: a plain AppCompatTextView (emoji2 does the emoji work where used).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for androidx.emoji:emoji's EmojiTextView (not served): AppCompatTextView already runs
 * its text through EmojiCompat (emoji2), which is what this view was for.
 */
public class EmojiTextView extends AppCompatTextView {
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
