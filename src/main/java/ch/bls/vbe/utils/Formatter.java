/*
 * Formats dates and phone numbers for display. Date formatting goes through one lazily created
 * FormattingOptions instance from getInstance, which builds a new SimpleDateFormat per call from a
 * pattern constant and the app's current locale. Phone formatting is a static call that uses the
 * device's default country instead.
 */
package ch.bls.vbe.utils;

import android.telephony.PhoneNumberUtils;

import ch.bls.vbe.application.VBEApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter implements FormattingOptions {

    // Date formats
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_DD_MM_YYYY = "dd.MM.yyyy";
    public static final String DATE_DD_MM_YY = "dd.MM.yy";
    public static final String DATE_DD_MONTH_YYYY = "dd. MMM yyyy";
    public static final String DATE_D_MONTH = "d. MMM";
    public static final String DATE_YYYY_MM_DD = "yyyy-MM-dd";

    // Time formats
    public static final String TIME_HH_mm_ss = "HH:mm:ss";
    public static final String TIME_HH_mm = "HH:mm";

    protected Formatter() {}

    /**
     * Shared instance, set on the first getInstance call and returned by every later call.
     */
    private static FormattingOptions instance = null;

    /**
     * Returns the FormattingOptions instance
     */
    public static FormattingOptions getInstance() {
        if (instance == null) {
            instance = new Formatter();
        }
        return instance;
    }

    @Override
    public String formatDate(final Date date, final String formatPattern) {
        // A null date or null pattern gives an empty string rather than an exception, so callers
        // can pass optional dates straight in.
        if (date == null || formatPattern == null) {
            return "";
        }
        // A fresh formatter per call means no SimpleDateFormat is shared between calls; the app
        // locale decides the month names that MMM patterns such as DATE_D_MONTH produce.
        final SimpleDateFormat format = new SimpleDateFormat(formatPattern, VBEApplication.Companion.getCurrentLocale());
        return format.format(date);
    }


    /**
     * Formats a phone number for the country of the default locale
     * @param unformattedPhoneNumber phone number to format
     * @return Formatted phone number as string
     */
    public static String formatPhoneNumber(String unformattedPhoneNumber) {
        // The country comes from the device default locale, which can differ from the locale
        // VBEApplication reports for date formatting.
        return PhoneNumberUtils.formatNumber(unformattedPhoneNumber, Locale.getDefault().getCountry());
    }

}
