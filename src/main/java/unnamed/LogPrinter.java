/*
 * Two paths lead to the log. print(Label, String) writes a finished message under the label's tag.
 * The five StringBuilder methods all route to print(StringBuilder, Object, String), which first
 * appends the last value. A Label can be built outside this package only through createLabel,
 * because its constructor has package access.
 */
package unnamed;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Logs a started message with a last value under a tag, and prints lines under a label.
 */
public final class LogPrinter {
    private LogPrinter() {
    }

    /** A log label: its type, domain and tag. */
    public static final class Label {
        public final int type;
        public final int domain;
        public final String tag;

        Label(int type, int domain, String tag) {
            this.type = type;
            this.domain = domain;
            this.tag = tag;
        }
    }

    public static Label createLabel(int type, int domain, String tag) {
        return new Label(type, domain, tag);
    }

    public static void print(Label label, String message) {
        // Of the label, only the tag reaches the log call; the message is passed unchanged.
        LogUtil.i(label.tag, message);
    }

    public static void print(StringBuilder message, Object value, String tag) {
        // The caller's builder is changed in place and the value stays appended, so logging the
        // same builder twice repeats the earlier text.
        LogUtil.i(tag, message.append(value).toString());
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        print(message, value, tag);
    }

    public static void c(StringBuilder message, Object value, String tag) {
        print(message, value, tag);
    }

    public static void log(StringBuilder message, Object value, String tag) {
        print(message, value, tag);
    }

    public static void printLog(StringBuilder message, Object value, String tag) {
        print(message, value, tag);
    }

    public static void printMessage(StringBuilder message, Object value, String tag) {
        print(message, value, tag);
    }
}
