package com.hihonor.assistant.cardstack.utils;

import com.hihonor.assistant.apprecommend.utils.LogUtil;

/**
 * Logger of the card stack SDK; writes through the assistant SDK's {@link LogUtil}.
 */
public final class CardLogger {
    private CardLogger() {
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.err(tag, msg);
    }
}
