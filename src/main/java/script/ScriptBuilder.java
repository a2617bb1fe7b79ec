package script;

import java.util.Locale;

/**
 * Builds the script run on a loaded payment page: it defines the page's width for the layout and
 * then runs the page script given.
 */
public final class ScriptBuilder {
    private ScriptBuilder() {
    }

    public static String build(int flags, float width, String source) {
        return String.format(Locale.ROOT, "(function(){var flags=%d;var width=%.1f;%s})();", flags, width, source);
    }
}
