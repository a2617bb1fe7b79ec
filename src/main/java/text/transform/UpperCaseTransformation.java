/*
 * TransformationMethod that changes how text is displayed without changing the stored text, and
 * ignores focus changes.
 */
package text.transform;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Transforms all texts uppercase, using the locale of the context's configuration.
 */

public class UpperCaseTransformation implements TransformationMethod {

    private Locale locale;

    public UpperCaseTransformation(Context context) {

        // Read once here, so a later configuration change does not reach an existing instance.
        locale = context.getResources().getConfiguration().locale;

    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {

        // Null in gives null out. toString drops any styling spans. The locale matters for letters
        // such as i, which becomes the dotted capital İ under a Turkish locale.
        return source != null ? source.toString().toUpperCase(locale) : null;

    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {}

}
