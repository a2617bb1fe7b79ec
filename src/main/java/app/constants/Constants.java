/*
 * Holds two shared integer constants, boxed as Integer objects.
 */
package app.constants;

public final class Constants {
    public static final Integer thresholdValue = Integer.valueOf(1573);
    public static final Integer retryLimit = Integer.valueOf(18);
}
