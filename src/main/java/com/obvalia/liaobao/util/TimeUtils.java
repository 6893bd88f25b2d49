package com.obvalia.liaobao.util;

public class TimeUtils {

    /**
     * The current time in seconds, the unit that send times are stored in.
     */
    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }
}
