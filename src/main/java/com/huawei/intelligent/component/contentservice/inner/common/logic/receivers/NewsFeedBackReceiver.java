/*
 * Turns a time feedback broadcast into a queued news item action. The feedback bundle supplies the
 * CP and card ids, the duration and the list position. Duration and position go into a JSON
 * payload, while the ids, strategy id and request id go into a NewsModel. The action is then added
 * to the activity helper's queue, and the news is refreshed right away when the news screen is
 * resumed and the region check passes.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.NewsItemAction;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;
import unnamed.PreferenceStore;

@NBSInstrumented
public class NewsFeedBackReceiver extends BroadcastReceiver {

    public static final String TAG = "NewsFeedBackReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "onReceive intent is null");
            return;
        }

        final String action = intent.getAction();
        LogUtil.i(TAG, "onReceive action " + action);
        if ("com.huawei.intelligent.web.TIME_FEEDBACK".equals(action)) {
            BaseBundle bundle = IntentUtils.safeGetBundleExtra(intent, "feedback");
            // Without the feedback bundle nothing is recorded; missing keys inside it fall back to
            // empty strings or -1.
            if (bundle != null) {
                String cpId = bundle.getString("CPID", "");
                String cardId = bundle.getString("cardId", "");
                long duration = bundle.getLong("duration", -1L);
                int pos = bundle.getInt("news_item_pos", -1);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("duration", duration);
                    obj.put("pos", pos);

                    NewsModel model = new NewsModel();
                    model.setNewsId(cardId);
                    model.setCpId(cpId);
                    model.setStrategyId(bundle.getString("strategyId", ""));
                    model.setRequestId(bundle.getString("requestId", ""));
                    // For a duration of 1500 at position 2 the payload reads
                    // {"duration":1500,"pos":2}; the "1" type argument is passed as is.
                    NewsItemAction itemAction = new NewsItemAction("1",
                            NBSJSONObjectInstrumentation.toString(obj), model);
                    ActivityHelper.getInstance().addAction(itemAction);

                    // The refresh runs after the action has been queued, and only when both the
                    // resume state and the region check are true.
                    if (NewsStatusManager.getInstance().isOnResume() && Utils.isChinaRegion()) {
                        ActivityHelper.refreshNews();
                    }
                } catch (JSONException e) {
                    PreferenceStore.logException(e, LogMessageBuilder.newBuilder("onReceive JSONException: "), TAG);
                }
            }
        }
    }
}
