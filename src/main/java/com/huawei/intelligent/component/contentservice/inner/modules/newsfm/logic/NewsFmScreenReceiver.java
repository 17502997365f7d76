/*
 * On a screen-off broadcast, hands control to the event poster, but only while the news FM state
 * is not 0; every other action is only logged.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class NewsFmScreenReceiver extends BroadcastReceiver {
    public static final String TAG = "NewsFmScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "newsFmScreenReceiver intent is null");
            return;
        }
        String action = intent.getAction();
        LogUtil.i(TAG, "newsFmScreenReceiver action " + action);
        if ("android.intent.action.SCREEN_OFF".equals(action) && ActivityHelper.getNewsFmState() != 0) {
            NewsFmEventPoster.handleScreenOff();
        }
    }
}
