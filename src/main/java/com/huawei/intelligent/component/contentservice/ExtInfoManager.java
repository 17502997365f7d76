package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdBaseModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the ext info that the server sends with an ad card (a JSON object) to the card: its
 * "displayForm" and "showScene", where given, are what the ad reports carry.
 */
public final class ExtInfoManager {
    private static final String TAG = "ExtInfoManager";

    private static final ExtInfoManager INSTANCE = new ExtInfoManager();

    private ExtInfoManager() {
    }

    public static ExtInfoManager getInstance() {
        return INSTANCE;
    }

    public void handleExtInfo(String extInfo, HiAdBaseModel model) {
        if (TextUtils.isEmpty(extInfo) || model == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extInfo);
            if (object.has("displayForm")) {
                model.setDisplayForm(object.getInt("displayForm"));
            }
            if (object.has("showScene")) {
                model.setShowScene(object.getInt("showScene"));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "handleExtInfo with JSONException");
        }
    }
}
