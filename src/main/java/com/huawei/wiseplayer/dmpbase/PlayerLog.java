package com.huawei.wiseplayer.dmpbase;

/**
 * Static level filter in front of DmpBase.writeLog, with levels 0 debug, 1 info, 2 warn and 3
 * error. Messages below logLevel are dropped, and a logLevel of 10 or more silences all of them;
 * the default of 1 drops only debug.
 */
public class PlayerLog {
    private static int logLevel = 1;

    public static void e(String tag, String msg) {
        printLog(3, tag, msg);
    }

    /**
     * Both checks read the shared static level, which init and updateLogLevel overwrite alike.
     */
    private static void printLog(int level, String tag, String msg) {
        if (level < logLevel)
            return;
        if (logLevel < 10)
            DmpBase.writeLog(level, tag, msg);
    }

    private static void printLogWithStack(int level, String tag, String msg) {
        if (level < logLevel)
            return;
        if (logLevel < 10) {
            StackTraceElement[] stays = Thread.currentThread().getStackTrace();
            // A null message starts the text empty.
            StringBuilder builder = new StringBuilder((msg == null) ? "" : msg);
            int i = 0;
            // Frames from index 3 on are appended; the loop stops at the first frame whose text
            // starts with java. or android, even within the first three.
            for (StackTraceElement stay : stays) {
                String stepInfo = stay.toString();
                if (i > 2) {
                    builder.append(System.lineSeparator());
                    builder.append(stepInfo);
                }
                if (stepInfo.startsWith("java.") || stepInfo.startsWith("android"))
                    break;
                i++;
            }
            printLog(level, tag, builder.toString());
        }
    }

    public static void e(String tag, Throwable tr) {
        printLogWithStack(3, tag, tr.getMessage());
    }

    public static void d(String tag, String msg) {
        printLog(0, tag, msg);
    }

    public static void i(String tag, String msg) {
        printLog(1, tag, msg);
    }

    public static void init(int level) {
        logLevel = level;
    }

    public static void updateLogLevel(int level) {
        logLevel = level;
    }

    public static void w(String tag, String msg) {
        printLog(2, tag, msg);
    }
}
