/*
 * Mutable description of a text layer: the string, font family, size, justification, tracking,
 * line height, baseline shift, fill and stroke colors, stroke width and whether the stroke draws
 * over the fill. The full constructor assigns every field through setValues. The empty constructor
 * leaves Java defaults (null, 0, false) until setValues is called.
 */
package app.animation.model;

public class TextDocument {

    public TextDocument(
            String text,
            String fontFamily,
            float size,
            TextDocument.Justification justification,
            int tracking,
            float lineHeight,
            float baselineShift,
            int fillColor,
            int strokeColor,
            float strokeWidth,
            boolean strokeOverFill) {
        // Delegates to setValues so the constructor and later updates assign the fields in one
        // place.
        setValues(text, fontFamily, size, justification, tracking, lineHeight, baselineShift, fillColor, strokeColor, strokeWidth, strokeOverFill);
    }

    public TextDocument() {
    }

    public String text;
    public String fontFamily;

    public float size;

    public Justification justification;

    public int tracking;

    public float lineHeight;

    public float baselineShift;

    public int fillColor;

    public int strokeColor;

    public float strokeWidth;

    public boolean strokeOverFill;

    /**
     * Overwrites all eleven fields at once, so one instance can be refilled with new values.
     */
    public void setValues(
            String text,
            String fontFamily,
            float size,
            TextDocument.Justification justification,
            int tracking,
            float lineHeight,
            float baselineShift,
            int fillColor,
            int strokeColor,
            float strokeWidth,
            boolean strokeOverFill) {
        this.text = text;
        this.fontFamily = fontFamily;
        this.size = size;
        this.justification = justification;
        this.tracking = tracking;
        this.lineHeight = lineHeight;
        this.baselineShift = baselineShift;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeOverFill = strokeOverFill;
    }

    public enum Justification {
        LEFT_ALIGN,
        RIGHT_ALIGN,
        CENTER
    }

    /**
     * Combines text, fontFamily, size, the justification ordinal, tracking, the raw bits of
     * lineHeight and fillColor. Text, fontFamily and justification must be non-null, or this
     * throws NullPointerException. Size is added as a float and then truncated: with a running
     * result of 10 and size 12.5, (int)(310 + 12.5) gives 322.
     */
    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + fontFamily.hashCode();
        result = (int) (31 * result + size);
        result = 31 * result + justification.ordinal();
        result = 31 * result + tracking;
        long lineHeightBits = Float.floatToRawIntBits(lineHeight);
        result = 31 * result + (int) (lineHeightBits ^ (lineHeightBits >>> 32));
        result = 31 * result + fillColor;
        return result;
    }
}
