package net.brivabex.util;

public class TimerFormat {

    /**
     * Seconds as minutes and seconds, e.g. 90 gives "1:30" and 5 gives "0:05".
     */
    public static String format(int seconds) {
        // Minutes are not capped: 3600 gives "60:00".
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
