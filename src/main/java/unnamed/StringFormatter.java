package unnamed;

import android.os.RemoteException;
import android.util.Log;

/**
 * The players' outlined string helpers: message pieces joined into a StringBuilder or a String,
 * and a failed remote call's message (the call's name, then the exception's message) logged as an
 * error under the caller's tag.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static StringBuilder join(String start, String value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }

    public static String append(StringBuilder sb, String value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static void logRemoteException(RemoteException e, StringBuilder sb, Object binder, String tag) {
        Log.e(tag, sb.append(e.getMessage()).toString());
    }
}
