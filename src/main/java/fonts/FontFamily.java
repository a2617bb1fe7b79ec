package fonts;

import bridge.ResolvedFont;

/**
 * A font family; a null family resolves to the default one.
 */
public interface FontFamily {
    interface Resolver {
        ResolvedFont resolve(FontFamily fontFamily, FontWeight fontWeight, int fontStyle, int fontSynthesis);
    }
}
