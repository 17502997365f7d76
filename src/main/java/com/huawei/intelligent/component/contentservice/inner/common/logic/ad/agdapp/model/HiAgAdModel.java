/*
 * Represents an AG ad item whose content is a list of AgAppInfo entries rather than a native ad,
 * stored in the same table columns that HiAdModel uses. fromAdCursor rebuilds a model from a row,
 * parsing the JSON array in data1 through AgAppInfoParser. toValues writes the list back as JSON
 * together with the slot ID and the shared columns. New instances carry the LOCAL_TYPE_AG_NORMAL
 * tag, and setAdId swaps it for LOCAL_TYPE_AG_STANDBY.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AgAppInfoParser;
import com.huawei.intelligent.component.contentservice.ExtInfoManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;

public class HiAgAdModel extends HiAdBaseModel {
    public static final String TAG = "HiAgAdModel";

    public String mAdId;

    /**
     * Starts as an empty list, so an empty or unparseable data1 leaves it empty rather than null.
     * setAgAppInfo stores whatever list it is given, including null.
     */
    public List<AgAppInfo> mAgAppInfo = new ArrayList<>();

    public String mSlotId;

    public HiAgAdModel() {
        addTypeTag(2);
    }

    public static Optional<HiAgAdModel> fromAdCursor(Cursor cursor) {
        if (cursor == null) {
            LogUtil.e(TAG, "fromCursor cursor is null");
            return Optional.empty();
        }
        HiAgAdModel hiAdModel = new HiAgAdModel();
        hiAdModel.mStyleType = cursor.getInt(cursor.getColumnIndex("style_type"));
        hiAdModel.mTableColumId = cursor.getInt(cursor.getColumnIndex("_id"));
        hiAdModel.mNewsId = cursor.getString(cursor.getColumnIndex("newsID"));
        hiAdModel.mAdId = cursor.getString(cursor.getColumnIndex("adId"));
        hiAdModel.mSlotId = cursor.getString(cursor.getColumnIndex("slotId"));
        // Both mType and mTemplate take the stored template column.
        hiAdModel.mType = hiAdModel.mTemplate = cursor.getInt(cursor.getColumnIndex("template"));
        String agAdInfo = cursor.getString(cursor.getColumnIndex("data1"));
        // An empty data1 and a JSON error both log and keep the empty list, so toValues will later
        // refuse such a model.
        if (TextUtils.isEmpty(agAdInfo)) {
            LogUtil.w(TAG, hiAdModel.mSlotId + " fromCursor mAgAppInfo is null");
        } else {
            try {
                JSONArray array = new JSONArray(agAdInfo);
                hiAdModel.mAgAppInfo = AgAppInfoParser.parse(array);
            } catch (JSONException jsonException) {
                LogUtil.e(TAG, "setAgAppInfo with JSONException");
            }
        }
        return Optional.of(hiAdModel);
    }

    public static Optional<ContentValues> toValues(HiAgAdModel hiAgAdModel) {
        if (hiAgAdModel == null) {
            LogUtil.e(TAG, "toValues model is null");
            return Optional.empty();
        }
        // A model with no app entries yields no values, so a row is never written with an empty
        // app list.
        if (CollectionUtil.isEmptyCollection(hiAgAdModel.mAgAppInfo)) {
            LogUtil.e(TAG, "toValues model. mAgAppInfo is null");
            return Optional.empty();
        }
        ContentValues values = new ContentValues();
        values.put("style_type", Integer.valueOf(hiAgAdModel.mStyleType));
        values.put("newsID", hiAgAdModel.mNewsId);
        values.put("adId", hiAgAdModel.mAdId);
        values.put("slotId", hiAgAdModel.mSlotId);
        values.put("template", Integer.valueOf(hiAgAdModel.mTemplate));
        values.put("newsType", Integer.valueOf(hiAgAdModel.mNewsType));
        values.put("channelID", Integer.valueOf(3));
        // The list's own size is passed as the last argument. fromAdCursor expects this column to
        // hold a JSON array that AgAppInfoParser can read.
        values.put("data1", ObjectToJson.toJsonStringIn(hiAgAdModel.getAgAppInfo(), true, true,
                hiAgAdModel.getAgAppInfo().size()));
        values.put("stick_state", 0);
        values.put("tabNewsType", hiAgAdModel.getTabNewsType());
        LogUtil.i(TAG, "toValues HiAgAd serialization");
        return Optional.of(values);
    }

    /**
     * Replaces tag 2 (LOCAL_TYPE_AG_NORMAL) with tag 4 (LOCAL_TYPE_AG_STANDBY). Example: even = 2
     * becomes 0 after the clear and 4 after the add. fromAdCursor assigns mAdId directly, so
     * loaded models keep tag 2.
     */
    public void setAdId(String adId) {
        this.mAdId = adId;
        clearTypeTag(2);
        addTypeTag(4);
    }

    @Override
    public void setExtInfo(String extInfo) {
        this.mExtInfo = extInfo;
        // extInfo is always stored. Only news type 12 sets the source to the agd_promote string
        // and then hands the text to ExtInfoManager.
        if (this.mNewsType != 12)
            return;
        this.mSource = ResourceUtil.getString(R.string.agd_promote, "");
        ExtInfoManager.getInstance().handleExtInfo(this.mExtInfo, this);
    }

    public String getAdId() {
        return this.mAdId;
    }

    public List<AgAppInfo> getAgAppInfo() {
        return this.mAgAppInfo;
    }

    public String getSlotId() {
        return this.mSlotId;
    }

    @Override
    public boolean isAg() {
        return true;
    }

    public void setAgAppInfo(List<AgAppInfo> agAdInfo) {
        this.mAgAppInfo = agAdInfo;
    }

    public void setSlotId(String slotId) {
        this.mSlotId = slotId;
    }
}
