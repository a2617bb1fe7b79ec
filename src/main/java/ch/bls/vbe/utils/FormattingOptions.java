package ch.bls.vbe.utils;

import java.util.Date;

/**
 * Date formatting in the app's locale; Formatter.getInstance() returns the app's implementation.
 */
public interface FormattingOptions {

    /**
     * Formats the date with a SimpleDateFormat pattern such as Formatter.DATE_DD_MM_YYYY.
     */
    String formatDate(Date date, String formatPattern);
}
