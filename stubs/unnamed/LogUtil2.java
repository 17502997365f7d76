/*
 * Stand-in for the Honor ID sign-in SDK's logger (the class lost its name and package; its callers name
 * it in `unnamed`): writes to Android's log. The last argument (whether the message may be shown) is
 * not needed here.
 */
package unnamed;

import android.util.Log;

public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void info(String tag, String msg, boolean printable) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, boolean printable) {
        Log.e(tag, msg);
    }
}
