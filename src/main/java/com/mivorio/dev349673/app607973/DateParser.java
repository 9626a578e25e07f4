package com.mivorio.dev349673.app607973;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reads feed dates (RFC 822 for RSS, ISO 8601 for Atom and for now()) and formats relative ones. */
public final class DateParser {
    private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * Tried in order, and the first pattern that parses wins; parse may read only the start of the
     * text.
     */
    private static final String[] FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm Z",
            "dd MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            ISO_8601
    };

    private DateParser() {
    }

    /** The current time as an ISO 8601 string in UTC, which sorts as text. */
    public static String now() {
        final SimpleDateFormat format = new SimpleDateFormat(ISO_8601, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The date in the string, or null when no known format reads it. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : FORMATS) {
            try {
                // A new format is made for each call because SimpleDateFormat is not thread-safe;
                // Locale.US reads English day and month names.
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** A text such as "5 minutes ago" for the date, seen from now. */
    public static String formatRelative(Date date, Date now) {
        // Neither date may be null. Spans under a minute read as "0 minutes ago".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
