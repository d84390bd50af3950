package org.jalmenia.IDEPass.utils;

import java.time.LocalDate;

/**
 * Pass dates as yyyy-MM-dd strings, from the system clock.
 */
public class DateUtils {
    // 패스 사용 기간 (일)
    private static final int PASS_DAYS = 30;

    public static String getCurrentDate() {
        return LocalDate.now().toString();
    }

    public static String getExpiryDate() {
        return LocalDate.now().plusDays(PASS_DAYS).toString();
    }

    /**
     * True once the current date is on or after the expiry date.
     */
    public static boolean isExpired(String currentDate, String expiryDate) {
        return !LocalDate.parse(currentDate).isBefore(LocalDate.parse(expiryDate));
    }
}
