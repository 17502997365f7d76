package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;
import unnamed.PreferenceStore;

@NBSInstrumented
public class AgNewsModel extends NewsModel {
    /**
     * Held per AgNewsModel; setting it through one instance changes only what that instance returns
     * and what toValues stores for it.
     */
    public AgAppInfo mAgNewsInfo;

    /**
     * Also held per instance, like mAgNewsInfo.
     */
    public boolean mIsAgBigStyle;

    /**
     * Builds a model from one ad row. A null cursor gives an empty Optional; an empty data1 column
     * still returns the model but leaves its app info unset.
     */
    public static Optional<AgNewsModel> fromAdCursor(Cursor cursor) {
        if (cursor == null) {
            LogUtil.e("NewsModel", "fromCursor cursor is null");
            return Optional.empty();
        }
        AgNewsModel agNewsModel = new AgNewsModel();
        agNewsModel.mStyleType = cursor.getInt(cursor.getColumnIndex("style_type"));
        agNewsModel.mTableColumId = cursor.getInt(cursor.getColumnIndex("_id"));
        agNewsModel.mNewsId = cursor.getString(cursor.getColumnIndex("newsID"));
        agNewsModel.mType = cursor.getInt(cursor.getColumnIndex("template"));
        // The template value mirrors the row's template column, which is also stored as the type.
        agNewsModel.mTemplate = agNewsModel.mType;
        String mAdsInfo = cursor.getString(cursor.getColumnIndex("data1"));
        if (TextUtils.isEmpty(mAdsInfo)) {
            LogUtil.w("NewsModel", "fromCursor mAgAppInfo is null");
            return Optional.of(agNewsModel);
        }
        try {
            // The model's info is set before parsing, so a JSONException leaves a new, partly
            // filled instance in place.
            agNewsModel.mAgNewsInfo = new AgAppInfo();
            AgAppInfo.jsonToAgAppInfo(new JSONObject(mAdsInfo), agNewsModel.mAgNewsInfo);
        } catch (JSONException e) {
            LogUtil.e("NewsModel", "setAgAppInfo with JSONException");
        }
        return Optional.of(agNewsModel);
    }

    /**
     * Serializes the app info held by the given model, and returns empty when that info is null.
     */
    public static Optional<ContentValues> toValues(AgNewsModel news) {
        if (news == null) {
            LogUtil.e("NewsModel", "toValues model is null");
            return Optional.empty();
        }
        if (news.mAgNewsInfo == null) {
            LogUtil.e("NewsModel", "toValues model. mAgAppInfo is null");
            return Optional.empty();
        }
        ContentValues values = new ContentValues();
        values.put("style_type", Integer.valueOf(news.mStyleType));
        values.put("newsID", news.mNewsId);
        values.put("template", Integer.valueOf(news.mTemplate));
        values.put("newsType", Integer.valueOf(news.mNewsType));
        // The channel and stick state are fixed values for every row written here.
        values.put("channelID", Integer.valueOf(3));
        values.put("data1", NBSJSONObjectInstrumentation.toString(AgAppInfo.objectToJson(news.mAgNewsInfo)));
        values.put("stick_state", Integer.valueOf(0));
        values.put("tabNewsType", news.getTabNewsType());
        LogUtil.i("NewsModel", "toValues AgNewsModel serialization");
        return Optional.of(values);
    }

    /**
     * A style value equal to "0" means big style. The flag is updated only when the key is
     * present; otherwise, or on bad JSON, false is returned and the flag is left as it was.
     */
    public boolean isAgNewsBigStyle(String strItem) {
        if (TextUtils.isEmpty(strItem)) {
            return false;
        }
        String styleKey = "style";
        try {
            JSONObject jsonItem = new JSONObject(strItem);
            if (jsonItem.has(styleKey)) {
                mIsAgBigStyle = jsonItem.getString(styleKey).equals("0");
                return mIsAgBigStyle;
            }
        } catch (JSONException e) {
            PreferenceStore.logWithException(e, LogMessageBuilder.newBuilder("JSONException e = "), "NewsModel");
        }
        return false;
    }

    /**
     * Replaces this model's info with a new instance holding only the listed keys; unlisted fields
     * stay null. On bad JSON the keys read before the error are kept.
     */
    public void jsonToAgAppInfo(String agAppInfoTxt) {
        if (TextUtils.isEmpty(agAppInfoTxt)) {
            return;
        }
        mAgNewsInfo = new AgAppInfo();
        try {
            JSONObject mAgAppInfoTxtObject = new JSONObject(agAppInfoTxt);
            if (mAgAppInfoTxtObject.has("name")) {
                mAgNewsInfo.setName(mAgAppInfoTxtObject.getString("name"));
            }
            if (mAgAppInfoTxtObject.has("icon")) {
                mAgNewsInfo.setIcon(mAgAppInfoTxtObject.getString("icon"));
            }
            if (mAgAppInfoTxtObject.has("memo")) {
                mAgNewsInfo.setMemo(mAgAppInfoTxtObject.getString("memo"));
            }
            if (mAgAppInfoTxtObject.has("packageName")) {
                mAgNewsInfo.setPackageName(mAgAppInfoTxtObject.getString("packageName"));
            }
            if (mAgAppInfoTxtObject.has("sizeDesc")) {
                mAgNewsInfo.setSizeDesc(mAgAppInfoTxtObject.getString("sizeDesc"));
            }
            if (mAgAppInfoTxtObject.has("downloadsDesc")) {
                mAgNewsInfo.setDownloadsDesc(mAgAppInfoTxtObject.getString("downloadsDesc"));
            }
            if (mAgAppInfoTxtObject.has("clickUrl")) {
                mAgNewsInfo.setClickUrl(mAgAppInfoTxtObject.getString("clickUrl"));
            }
            if (mAgAppInfoTxtObject.has("detailLink")) {
                mAgNewsInfo.setDetailLink(mAgAppInfoTxtObject.getString("detailLink"));
            }
            if (mAgAppInfoTxtObject.has("detailId")) {
                mAgNewsInfo.setDownloadParam(mAgAppInfoTxtObject.getString("detailId"));
            }
            if (mAgAppInfoTxtObject.has("downloadParam")) {
                mAgNewsInfo.setDownloadParam(mAgAppInfoTxtObject.getString("downloadParam"));
            }
            if (mAgAppInfoTxtObject.has("detailWapUrl")) {
                mAgNewsInfo.setDetailWapUrl(mAgAppInfoTxtObject.getString("detailWapUrl"));
            }
            if (mAgAppInfoTxtObject.has("showUrl")) {
                mAgNewsInfo.setShowUrl(mAgAppInfoTxtObject.getString("showUrl"));
            }
        } catch (JSONException e) {
            PreferenceStore.logWithException(e, LogMessageBuilder.newBuilder("JSONException e = "), "NewsModel");
        }
    }

    public AgAppInfo getAgInfo() {
        return mAgNewsInfo;
    }

    /**
     * Always true: every AgNewsModel is treated as an ad item.
     */
    @Override
    public boolean isAd() {
        return true;
    }

    @Override
    public boolean isAg() {
        return true;
    }

    public boolean isAgBigStyle() {
        return mIsAgBigStyle;
    }

    @Override
    public boolean isAgNews() {
        return true;
    }

    public void setAgInfo(AgAppInfo agajinfo) {
        mAgNewsInfo = agajinfo;
    }

    public void setAgStyle(boolean agstyle) {
        mIsAgBigStyle = agstyle;
    }
}
