package com.renrorio.app.Utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private static final long FAST_CLICK_MS = 1000;
    private static long lastClickTime;

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when called again within a second of the last call that was let through. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
    public static Date getPositionDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when time lies strictly between begin and end; false if either bound is missing. */
    public static boolean belongCalendar(Date time, Date begin, Date end) {
        if (time == null || begin == null || end == null) {
            return false;
        }
        return time.after(begin) && time.before(end);
    }

    /** Milliseconds since 1970 as "yyyy-MM-dd HH:mm". */
    public static String unixTimestampToYMH(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Decodes the Base64 text (UTF-8) that web pages hand over; "" when it is empty or not Base64. */
    public static String getFromBase64(String s) {
        if (isEmpty(s)) {
            return "";
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
