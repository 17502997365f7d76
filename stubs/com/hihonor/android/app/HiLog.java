/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the system log for sensitive
 * information; lines go to android.util.Log under the label's tag.
 */
package com.hihonor.android.app;

import android.util.Log;

public class HiLog {
    public static int authPrintf(HiLogLabel label, String module, String keyword, String process, String function,
            String format, Object... args) {
        String message = format.replace("%{public}", "%");
        try {
            message = String.format(message, args);
        } catch (java.util.IllegalFormatException e) {
            message = format;
        }
        return Log.i(label.tag, "[" + module + "/" + keyword + "] " + process + "." + function + ": " + message);
    }
}
