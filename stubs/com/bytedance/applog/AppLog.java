/*
 * Stand-in for ByteDance's AppLog analytics (com.bytedance.applog): an AppLog instance. Analytics
 * are not rebuilt: it collects and sends nothing.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static AppLog newInstance() {
        return new AppLog();
    }

    public void init(Context context, InitConfig config) {
    }

    public void setClipboardEnabled(boolean enable) {
    }

    public void setEncryptAndCompress(boolean enable) {
    }

    public void setForbidReportPhoneDetailInfo(boolean forbid) {
    }
}
