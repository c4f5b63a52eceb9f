// Replacement of the maker's library (meteorlib), written from its callers.
package com.zenmerex.meteorlib.util;

import java.time.Instant;
import java.time.ZoneId;

public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * Whether two epoch-millisecond times fall on the same calendar day in the server's time zone.
     */
    public static boolean isDay(long time1, long time2) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(time1).atZone(zone).toLocalDate().equals(Instant.ofEpochMilli(time2).atZone(zone).toLocalDate());
    }
}
