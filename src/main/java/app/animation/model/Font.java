/*
 * Describes one font by family, name, style and ascent. The Typeface is attached after
 * construction through setTypeface, and getTypeface returns null until that happens.
 */
package app.animation.model;

import android.graphics.Typeface;

public class Font {
    private final String fontFamily;
    private final String name;
    private final String style;
    private final float ascent;
    /**
     * This is the only mutable field; the other four are fixed at construction.
     */
    private Typeface typeface;

    public Font(String family, String name, String style, float ascent) {
        this.fontFamily = family;
        this.name = name;
        this.style = style;
        this.ascent = ascent;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
