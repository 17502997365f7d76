package com.huawei.intelligent.component.library.base.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.Logger;

/**
 * LogUtil类
 *
 */
@Keep
public class LogUtil {
    public static final int STRING_LENGTH = 16;

    public static final String COLON_STRING = ": ";

    public static String tagPrefix = "HiBoard_";

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.debug(tagPrefix + tag, msg);
    }

    /**
     * verbose
     *
     * @param tag tag
     * @param msg msg
     */
    public static void v(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.verbose(tagPrefix + tag, msg);
    }

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.info(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg));
    }

    /**
     * warn
     *
     * @param tag tag
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.warn(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg));
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.error(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg));
    }

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     * @param s   s
     */
    public static void d(String tag, String msg, Throwable s) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.debug(new StringBuilder().append(tagPrefix).append(tag).toString(),
            new StringBuilder().append(msg).append(COLON_STRING).append(s.getMessage()).toString());
    }

    /**
     * verbose
     *
     * @param tag tag
     * @param msg msg
     * @param s   s
     */
    public static void v(String tag, String msg, Throwable s) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.verbose(new StringBuilder().append(tagPrefix).append(tag).toString(),
            new StringBuilder().append(msg).append(COLON_STRING).append(s.getMessage()).toString());
    }

    /**
     * info
     *
     * @param tag    tag
     * @param msg    msg
     * @param stream stream
     */
    public static void i(String tag, String msg, Throwable stream) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.info(new StringBuilder().append(tagPrefix).append(tag).toString(),
            new StringBuilder().append(msg).append(COLON_STRING).append(stream.getMessage()).toString());
    }

    /**
     * warn
     *
     * @param tag    tag
     * @param msg    msg
     * @param stream stream
     */
    public static void w(String tag, String msg, Throwable stream) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.warn(new StringBuilder().append(tagPrefix).append(tag).toString(),
            new StringBuilder().append(msg).append(COLON_STRING).append(stream.getMessage()).toString());
    }

    /**
     * error
     *
     * @param tag    tag
     * @param msg    msg
     * @param stream stream
     */
    public static void e(String tag, String msg, Throwable stream) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.error(new StringBuilder().append(tagPrefix).append(tag).toString(),
            new StringBuilder().append(msg).append(COLON_STRING).append(stream.getMessage()).toString());
    }

    /**
     * initTag
     *
     * @param extTag extTag
     */
    public static void initTag(String extTag) {
        if (TextUtils.isEmpty(extTag)) {
            return;
        }
        StringBuffer sb = new StringBuffer(STRING_LENGTH);
        sb.append(tagPrefix).append(extTag).append("_");
        tagPrefix = sb.toString();
    }

    /**
     * info
     *
     * @param tag     tag
     * @param msg     msg
     * @param isPrint isPrint
     */
    public static void i(String tag, String msg, boolean isPrint) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.info(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg), isPrint);
    }

    /**
     * warn
     *
     * @param tag     tag
     * @param msg     msg
     * @param isPrint isPrint
     */
    public static void w(String tag, String msg, boolean isPrint) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.warn(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg), isPrint);
    }

    /**
     * error
     *
     * @param tag     tag
     * @param msg     msg
     * @param isPrint isPrint
     */
    public static void e(String tag, String msg, boolean isPrint) {
        if (tag == null || msg == null) {
            return;
        }
        Logger.error(new StringBuilder().append(tagPrefix).append(tag).toString(), checkMsg(msg), isPrint);
    }

    public static String checkMsg(String msg) {
        return msg.replaceAll("(\\r\\n|\\r|\\n|\\n\\r)", "_");
    }
}
