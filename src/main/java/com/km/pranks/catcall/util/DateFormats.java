package com.km.pranks.catcall.util;

import java.text.SimpleDateFormat;

/**
 * Formatters in the default locale, the same one that android.text.format.DateFormat and the
 * plain SimpleDateFormat elsewhere use, so stored "yyyy-MMM-dd" dates compare equal.
 */
public class DateFormats {

    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern);
    }
}
