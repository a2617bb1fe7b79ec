/*
 * Holds static final values shared across the app: the default and accepted language codes, a
 * default user age, an email pattern, four car transport station names, a notification channel id
 * and a wizard typing duration.
 */
package ch.bls.vbe.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class Constants {

    /** Default language of the app */
    public static final String DEFAULT_LANGUAGE = "de";

    /** List of languages which are supported */
    public static final ArrayList<String> ACCEPTED_LANGUAGES =
            new ArrayList<>(Arrays.asList("de", "en", "fr", "it"));

    /** Default user age */
    public static final int DEFAULT_USER_AGE = 30;

    /**
     * The letter classes list only A-Z, so lowercase addresses match only when the pattern is
     * compiled case-insensitively; the final label must be 2 to 6 letters.
     */
    public static final String REGEX_EMAIL = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";

    public static final String CAR_TRANSPORT_STATION_KANDERSTEG = "Kandersteg";
    public static final String CAR_TRANSPORT_STATION_BRIG = "Brig";
    public static final String CAR_TRANSPORT_STATION_GOPPENSTEIN = "Goppenstein";
    public static final String CAR_TRANSPORT_STATION_ISELLE = "Iselle";

    public static final String NOTIFICATION_CHANNEL_ID = "2000";

    public static final int WIZARD_TYPING_DURATION = 400;

}
