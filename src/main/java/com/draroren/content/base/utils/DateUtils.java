package com.draroren.content.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends and receives them, "yyyy-MM-dd'T'HH:mm:ss" in the device's time zone,
 * and as the user sees them, "dd/MM/yyyy". A new formatter is made on each call because
 * SimpleDateFormat is not thread-safe.
 */
public final class DateUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DISPLAY_FORMAT = "dd/MM/yyyy";

    private DateUtils() {
    }

    private static SimpleDateFormat serverFormat() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US);
    }

    /**
     * Null or malformed text gives null. Text after the seconds (a fraction, a zone) is ignored.
     */
    public static Date getDateFromString(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            return serverFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null gives null.
     */
    public static String getStringFromDate(Date date) {
        return date == null ? null : serverFormat().format(date);
    }

    public static String getStringFromLong(long time) {
        return serverFormat().format(new Date(time));
    }

    /**
     * Epoch milliseconds; null or malformed text gives 0.
     */
    public static long getLongFromDateString(String date) {
        Date parsed = getDateFromString(date);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * Now by the device clock, in the server's format.
     */
    public static String getCurrentServerDate() {
        return getStringFromDate(new Date());
    }

    /**
     * The date as the user sees it; null gives null.
     */
    public static String getDateFormatAsString(Date date) {
        return date == null ? null : new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault()).format(date);
    }
}
