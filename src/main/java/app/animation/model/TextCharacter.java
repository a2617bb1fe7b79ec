/*
 * Immutable record of one glyph: the shape groups that draw it, plus its width, size, font family
 * and style. Its hash is built only from the character, style and family, so a lookup key can be
 * computed without building an instance.
 */
package app.animation.model;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

public class TextCharacter {
    private final List<ShapeGroup> shapes;
    private final double width;
    private final char character;
    private final double size;
    private final String fontFamily;
    private final String style;

    public TextCharacter(List<ShapeGroup> shapes, char character, double size, double width, String fontFamily, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    /**
     * Applies the 31-multiplier hash to the character, then style, then fontFamily. For 'A' (65),
     * the first step gives 65 and the next gives 65*31 + style.hashCode(). A null style or
     * fontFamily throws NullPointerException.
     */
    public static int computeHash(char character, String style, String fontFamily) {
        int result = 0;
        result = 31 * result + (int) character;
        result = 31 * result + style.hashCode();
        result = 31 * result + fontFamily.hashCode();
        return result;
    }

    /**
     * Equals computeHash for this instance's fields, so a stored glyph and a key computed from the
     * same three values agree.
     */
    @Override
    public int hashCode() {
        return computeHash(character, style, fontFamily);
    }
}
