/*
 * Wraps one INativeAd as a news-list item and converts it to and from storage. fromAdCursor
 * rebuilds a model from a database row, toValues turns a model into ContentValues for that row,
 * and getHiAdModelFromJson rebuilds one from a JSON object of news fields. The native ad supplies
 * the title, the source label and up to mPics.length image URLs, which setNativeAd or fromAdCursor
 * copy in through setImages. It also decides isExpired and isValid. Each new instance gets a
 * random news ID beginning with "ad" and the LOCAL_TYPE_PPS tag, and the loaders may then
 * overwrite that ID.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.ExtInfoManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.ResultUtils;
import com.huawei.intelligent.component.contentservice.inner.common.bean.UnlikeLabel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONObject;

import unnamed.PrefixConcatenator;

public class HiAdModel extends HiAdBaseModel {
    public static final int BYTE_SIZE = 8;

    /**
     * Matches the channel "3" that setNativeAd assigns and the integer 3 that toValues stores as
     * channelID.
     */
    public static final String LOCAL_AD_CHANNEL_ID = "3";

    public static final int IMG_SIZE = 2;

    public static final String TAG = "HiAdModel";

    public static final String PREFIX_ID = "ad";

    public String mAdId;

    /**
     * Null until setNativeAd, fromAdCursor or a direct assignment gives it a value. isExpired,
     * isValid, provider and toValues each treat null as "no ad".
     */
    public INativeAd mNativeAd;

    public HiAdModel () {
        // The random ID keeps unsaved models apart in hashCode. fromAdCursor replaces it with the
        // stored newsID, and getHiAdModelFromJson replaces it with the "newsId" key, or with an
        // empty string when that key is absent.
        this.mNewsId = getSecureRandomAdId();
        this.mNewsType = 0;
        // Tag 1 is LOCAL_TYPE_PPS, which sets these models apart from HiAgAdModel, whose
        // constructor adds tag 2.
        addTypeTag(1);
    }

    public static Optional<HiAdModel> fromAdCursor(Cursor cursor) {
        // A null cursor gives an empty Optional instead of a model.
        if (cursor == null) {
            LogUtil.e(TAG, "fromCursor cursor is null");
            return Optional.empty();
        }

        HiAdModel hiAdModel = new HiAdModel();
        // The cursor must already sit on a row. Each column is looked up by name on every call.
        hiAdModel.mStyleType = cursor.getInt(cursor.getColumnIndex("style_type"));
        hiAdModel.mTableColumId = cursor.getInt(cursor.getColumnIndex("_id"));
        hiAdModel.mNewsId = cursor.getString(cursor.getColumnIndex("newsID"));
        hiAdModel.mAdId = cursor.getString(cursor.getColumnIndex("adId"));
        hiAdModel.mNewsTitle = cursor.getString(cursor.getColumnIndex("newsTitle"));
        // mType and mTemplate both take the stored template column, so the two match after
        // loading.
        hiAdModel.mType = hiAdModel.mTemplate = cursor.getInt(cursor.getColumnIndex("template"));
        // data1 holds the native ad serialized by toValues. If it cannot be restored, the model is
        // still returned with no source label and no pictures, and isExpired will then report true
        // and isValid false.
        hiAdModel.mNativeAd = INativeAd.Converter.deserialization(cursor.getString(cursor.getColumnIndex("data1")));
        if (hiAdModel.mNativeAd == null) {
            LogUtil.e(TAG, hiAdModel.mNewsTitle + " fromCursor mNativeAd is null");
        } else {
            hiAdModel.mSource = hiAdModel.mNativeAd.getLabel();
            hiAdModel.setImages();
        }
        return Optional.of(hiAdModel);
    }

    /**
     * Every field is read with an opt* getter, so absent keys become 0, false or an empty string
     * instead of errors. If parsing throws, the catch returns the model with only what was set
     * before the failure. For a string that is not JSON at all, that means the constructor
     * defaults. mNativeAd is never restored from JSON, so such a model counts as expired.
     */
    public static HiAdModel getHiAdModelFromJson(String result) {
        HiAdModel hiAdModel = new HiAdModel();
        try {
            JSONObject newsObject = new JSONObject(result);
            hiAdModel.setVideoFileSize(newsObject.optInt("videoFileSize"));
            hiAdModel.setNewsHasRead(newsObject.optBoolean("newsHasRead"));
            hiAdModel.setSource(newsObject.optString("source"));
            hiAdModel.setType(newsObject.optInt("type"));
            hiAdModel.setDisplayForm(newsObject.optInt("displayForm"));
            hiAdModel.setNewsType(newsObject.optInt("newsType"));
            hiAdModel.setStyleType(newsObject.optInt("styleType"));
            hiAdModel.setUrlType(newsObject.optInt("urlType"));
            hiAdModel.setNewsTitle(newsObject.optString("newsTitle"));
            hiAdModel.setStick(newsObject.optInt("stick"));
            hiAdModel.setSytleAdid(newsObject.optString("sytleAdid"));
            hiAdModel.setHeight(newsObject.optInt("height"));
            hiAdModel.setCpStyle(newsObject.optString("cpStyle"));
            // The show scene is read from the key "mShowScene", while the other keys leave off the
            // m prefix.
            hiAdModel.setShowScene(newsObject.optInt("mShowScene"));
            hiAdModel.setNewsId(newsObject.optString("newsId"));
            // HiAdModel.setAdId only stores the value, so the tag bits stay at LOCAL_TYPE_PPS.
            hiAdModel.setAdId(newsObject.optString("adId"));
            hiAdModel.setFission(newsObject.optBoolean("fission"));
            hiAdModel.setCurrentDuration(newsObject.optInt("currentDuration"));
            hiAdModel.setNewsHasFeedback(newsObject.optBoolean("newsHasFeedback"));
            hiAdModel.setTemplate(newsObject.optInt("template"));
            hiAdModel.setCpId(newsObject.optString("cpId"));
            hiAdModel.setListReport(newsObject.optBoolean("listReport"));
            hiAdModel.setPic1(newsObject.optString("pic1"));
            hiAdModel.setPushNews(newsObject.optBoolean("pushNews"));
            hiAdModel.setHotType(newsObject.optInt("hotType"));
            hiAdModel.setChannelId(newsObject.optString("channelId"));
            hiAdModel.setMainReport(newsObject.optBoolean("mainReport"));
            hiAdModel.setReadFlag(newsObject.optInt("readFlag"));
            hiAdModel.setTitleWhite(newsObject.optBoolean("titleWhite"));
            hiAdModel.setStyleNo(newsObject.optInt("styleNo"));
            hiAdModel.setTableColumId(newsObject.optInt("tableColumId"));
            hiAdModel.setFirstWithBgModel(newsObject.optBoolean("firstWithBgModel"));
            hiAdModel.setVideoDuration(newsObject.optInt("videoDuration"));
            hiAdModel.setPageIndex(newsObject.optInt("pageIndex"));
            hiAdModel.setWidth(newsObject.optInt("width"));
        } catch (Exception e) {
            LogUtil.i(TAG, "getHiAdModelFromJson");
        }
        return hiAdModel;
    }

    /**
     * BYTE_SIZE (8) bytes from SecureRandom, converted by StringUtil.bytes2Hex and prefixed with
     * "ad".
     */
    private String getSecureRandomAdId() {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[BYTE_SIZE];
        random.nextBytes(seed);
        return PrefixConcatenator.concat("ad", StringUtil.bytes2Hex(seed));
    }

    /**
     * Callers set mNativeAd first, because this method dereferences it. Only min(size,
     * mPics.length) URLs are copied. With five images and three slots, slots 0 to 2 are filled.
     * With one image, only slot 0 changes and the other slots keep their earlier values.
     */
    private void setImages() {
        List<ImageInfo> imageInfos = this.mNativeAd.getImageInfos();
        if (imageInfos != null) {
            int size = imageInfos.size();
            int minSize = Math.min(size, this.mPics.length);
            for (int i = 0; i < minSize; i++) {
                ImageInfo imageInfo = imageInfos.get(i);
                this.mPics[i] = imageInfo.getUrl();
            }
        }
    }

    /**
     * Returns empty for a null model or a model without a native ad, so a row is only produced
     * when data1 can hold a serialized ad.
     */
    public static Optional<ContentValues> toValues(HiAdModel hiAdModel) {
        if (hiAdModel == null) {
            LogUtil.e(TAG, "toValues model is null");
            return Optional.empty();
        }
        if (hiAdModel.mNativeAd == null) {
            LogUtil.e(TAG, "toValues model.mNativeAd is null");
            return Optional.empty();
        }
        ContentValues values = new ContentValues();
        values.put("style_type", Integer.valueOf(hiAdModel.mStyleType));
        values.put("newsID", hiAdModel.mNewsId);
        values.put("adId", hiAdModel.mAdId);
        // The title column comes from the native ad, not from mNewsTitle.
        values.put("newsTitle", hiAdModel.mNativeAd.getTitle());
        values.put("template", Integer.valueOf(hiAdModel.mTemplate));
        values.put("newsType", Integer.valueOf(hiAdModel.mNewsType));
        // newsType, channelID, stick_state and tabNewsType are written to the row, but
        // fromAdCursor reads none of them back.
        values.put("channelID", Integer.valueOf(3));
        values.put("data1", INativeAd.Converter.serialization(hiAdModel.mNativeAd));
        values.put("stick_state", Integer.valueOf(0));
        values.put("tabNewsType", hiAdModel.getTabNewsType());
        LogUtil.i(TAG, "toValues HiAd serialization");
        return Optional.of(values);
    }

    @Override
    public int hashCode() {
        // Uses the news ID when it is non-empty, so models with the same ID hash alike. equals
        // compares identity, which still fits this hash because one object always yields one hash.
        if (!TextUtils.isEmpty(this.mNewsId))
            return this.mNewsId.hashCode();
        return super.hashCode();
    }

    @Override
    public boolean isExpired() {
        IAd ad = this.mNativeAd;
        if (ad != null)
            return ad.isExpired();
        // A model without a native ad counts as expired.
        return true;
    }

    @Override
    public ArrayList<UnlikeLabel> provider() {
        INativeAd inativeAd = this.mNativeAd;
        if (inativeAd == null) {
            LogUtil.e(TAG, "provider mNativeAd is null");
            return null;
        }
        ArrayList<UnlikeLabel> unlikeNewsList = null;
        List<String> unlikeList = inativeAd.getAdCloseKeyWords();
        // Null is returned both when there is no ad and when there is no keyword list. An empty
        // keyword list gives an empty list. 16 is only the initial capacity.
        if (unlikeList != null) {
            unlikeNewsList = new ArrayList<>(16);
            for (String unlikeLabel : unlikeList) {
                UnlikeLabel label = new UnlikeLabel();
                label.setLabelName(unlikeLabel);
                unlikeNewsList.add(label);
            }
        }
        return unlikeNewsList;
    }

    @Override
    public void setExtInfo(String extInfo) {
        this.mExtInfo = extInfo;
        // extInfo is stored in every case, but only news type 13 passes it on to ExtInfoManager.
        if (this.mNewsType != 13)
            return;
        ExtInfoManager.getInstance().handleExtInfo(this.mExtInfo, this);
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.mNativeAd = nativeAd;
        // A null ad clears mNativeAd but leaves the title, source, channel and pictures from any
        // earlier ad in place.
        if (nativeAd != null) {
            this.mNewsTitle = nativeAd.getTitle();
            this.mSource = this.mNativeAd.getLabel();
            this.mChannelId = "3";
            setImages();
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (this == obj);
    }

    public String getAdId() {
        return this.mAdId;
    }

    @Override
    public INativeAd getNativeAd() {
        return this.mNativeAd;
    }

    @Override
    public String getPic1() {
        // Slots 0, 1 and 2 of mPics back pic1 to pic3. Each value is passed through
        // ResultUtils.commonSetFunction before it is returned.
        return ResultUtils.commonSetFunction(this.mPics[0]);
    }

    @Override
    public String getPic2() {
        return ResultUtils.commonSetFunction(this.mPics[1]);
    }

    @Override
    public String getPic3() {
        return ResultUtils.commonSetFunction(this.mPics[2]);
    }

    @Override
    public boolean isAg() {
        return false;
    }

    public boolean isValid() {
        INativeAd nativeAd = this.mNativeAd;
        // Needs a native ad, and asks it whether it is valid against the application context from
        // HiBoardAppUtils.
        return nativeAd != null && nativeAd.isValid(HiBoardAppUtils.getInstance().getAppContext());
    }

    public void setAdId(String adId) {
        this.mAdId = adId;
    }
}
