/*
 * Forwards to FontFamily.Resolver.resolve after swapping each argument flagged in the bitmask i
 * for its default, and throws when defaultMarker is non-null.
 */
package fonts;

import bridge.ResolvedFont;

public final class ResolveDefaultsKt {
    /**
     * For example i = 6 (bits 2 and 4) keeps fontFamily and fontSynthesis but passes the default
     * weight and style, while bit 1 passes a null family.
     */
    public static ResolvedFont resolve(FontFamily.Resolver self, FontFamily fontFamily, FontWeight fontWeight, int fontStyle, int fontSynthesis, int i, Object defaultMarker) {
        if (defaultMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resolve-DPcqOEQ");
        }

        // Each set bit of i replaces the matching argument with its default
        return self.resolve(
                (i & 1) != 0 ? null : fontFamily,
                (i & 2) != 0 ? FontWeight.FontWeightDefaults.getDefault() : fontWeight,
                (i & 4) != 0 ? FontStyle.FontStyleDefaults.getDefault() : fontStyle,
                (i & 8) != 0 ? FontSynthesis.FontSynthesisDefaults.getDefault() : fontSynthesis
        );
    }
}
