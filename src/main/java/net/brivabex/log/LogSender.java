package net.brivabex.log;

import android.content.Context;
import android.util.Log;

/**
 * The r overloads build a message and hand it to sendLog, whose body is empty.
 */
public class LogSender {

    public static void r(Context context, String msg) {
        sendLog(context, msg);
    }

    public static void r(Context context, String msg, Throwable e) {
        String m = msg;
        if (e != null) {
            // The stack trace is added on a new line; a null throwable sends only the message.
            m = m + "\n" + Log.getStackTraceString(e);
        }
        sendLog(context, m);
    }

    private static void sendLog(Context context, String msg) {
    }

}
