/*
 * Each factory method returns a new StringBuilder that starts with the given text. Callers extend
 * it with appendField and finally pass it to logError or another logger. No builder is shared
 * between calls, so the caller owns each one it gets back and may keep appending to it.
 */
package unnamed;

import android.util.Log;

/**
 * Starts and extends the StringBuilders that log and toString messages are built in.
 */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static StringBuilder create(String start) {
        // A null start throws NullPointerException from the StringBuilder constructor. The same
        // holds for every factory method here.
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder begin(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder build(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder c(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the value, its closing quote and the next field's label. */
    public static StringBuilder appendField(StringBuilder sb, Object value, char quote, String nextLabel) {
        // Appends in place and returns the same builder so calls can chain. For example, a builder
        // holding name=" with value a, quote '"' and nextLabel ", age=" ends up holding name="a",
        // age= so the next value can follow.
        return sb.append(value).append(quote).append(nextLabel);
    }

    public static StringBuilder appendQuoted(StringBuilder sb, Object value, char quote, String nextLabel) {
        return appendField(sb, value, quote, nextLabel);
    }

    /** Logs the message with the exception's message as an error. */
    public static void logError(Throwable e, StringBuilder msg, String tag) {
        // The caller's msg is changed in place and keeps the appended exception message. A null
        // message is appended as "null", and a null e throws NullPointerException.
        Log.e(tag, msg.append(e.getMessage()).toString());
    }

    public static void logException(Throwable e, StringBuilder msg, String tag) {
        logError(e, msg, tag);
    }
}
