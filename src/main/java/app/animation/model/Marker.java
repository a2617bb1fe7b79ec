/*
 * Names a range of frames by its start frame and duration, and answers name lookups without regard
 * to case.
 */
package app.animation.model;

public class Marker {
    @SuppressWarnings("unused")
    public final float durationFrames;
    public final float startFrame;
    private final String name;

    public Marker(String name, float startFrame, float durationFrames) {
        this.name = name;
        this.durationFrames = durationFrames;
        this.startFrame = startFrame;
    }

    /**
     * Compares case-insensitively and also accepts a stored name that has one trailing carriage
     * return the argument lacks. For example, a stored "Intro\r" matches "intro". A null argument
     * never matches, and a null stored name throws NullPointerException.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean matchesName(String name) {
        if (this.name.equalsIgnoreCase(name)) {
            return true;
        }
        if (this.name.endsWith("\r")) {
            //noinspection RedundantIfStatement
            if (this.name.substring(0, this.name.length() - 1).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
