package net.brivabex.util;

/**
 * The library's logger: writes through android.util.Log. The field d formats a line with
 * String.format before it is logged at debug level.
 */
public class Log {

    /**
     * A field and methods share the name d: Log.d.printf formats first, while Log.d(tag, msg) logs
     * the text as given.
     */
    public static final Printer d = new Printer();

    public static class Printer {
        public void printf(String tag, String format, Object... args) {
            // String.format uses the default locale for numbers.
            android.util.Log.d(tag, String.format(format, args));
        }
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }
}
