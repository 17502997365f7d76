package com.huawei.intelligent.component.agcardservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.WebViewUtil;

/**
 * Opens a quick app by its link: a hapjs.org web link is turned into its hap:// form, which the
 * quick-app engine on the device answers. Fails (false) when no engine takes the link.
 */
public class QuickAppLauncher {
    private static final String TAG = "QuickAppLauncher";

    QuickAppLauncher() {
    }

    public boolean launch(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "launch: no context or url");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebViewUtil.transferQuickAppUrl(url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!WebViewUtil.isIntentAvailable(intent, context)) {
            LogUtil.i(TAG, "launch: no quick app engine");
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w(TAG, "launch failed: " + e.getMessage());
            return false;
        }
    }

    public static class SingletonHolder {
        public static final QuickAppLauncher INSTANCE = new QuickAppLauncher();
    }
}
