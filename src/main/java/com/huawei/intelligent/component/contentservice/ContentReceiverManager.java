package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NewsFeedBackReceiver;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The content service's receivers while its news view lives (ContentService's initView and
 * release): the read time that a news page reports when it is left (its local TIME_FEEDBACK
 * broadcast) goes to NewsFeedBackReceiver.
 */
public class ContentReceiverManager {
    private static final String TAG = "ContentReceiverManager";

    private NewsFeedBackReceiver newsFeedBackReceiver;

    /**
     * Registers the receivers; a second call keeps the ones registered.
     */
    public void init() {
        if (newsFeedBackReceiver != null) {
            return;
        }
        LogUtil.i(TAG, "init");
        newsFeedBackReceiver = new NewsFeedBackReceiver();
        LocalBroadcastManager.getInstance(context())
                .registerReceiver(newsFeedBackReceiver, new IntentFilter(HiBoardConstants.WEBVIEW_TIME_ACTION));
    }

    public void release() {
        if (newsFeedBackReceiver == null) {
            return;
        }
        LogUtil.i(TAG, "release");
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(newsFeedBackReceiver);
        newsFeedBackReceiver = null;
    }

    private static Context context() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }
}
