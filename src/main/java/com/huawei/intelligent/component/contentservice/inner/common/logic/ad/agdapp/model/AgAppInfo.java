/*
 * Holds one app-promotion record as a flat set of mostly string fields and converts it between
 * three forms: an Android Parcel, a JSONObject and a readable string. writeToParcel and the Parcel
 * constructor are a matched pair that must list fields in the same order and with the same types.
 * objectToJson and jsonToAgAppInfo map fields to JSON keys of the same name through the getters
 * and setters. Identity for equals and hashCode rests only on id, name and packageName. Every
 * field is public and nothing is synchronized, so callers share each instance as plain mutable
 * state.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.intelligent.component.contentservice.inner.common.bean.InteractionEx;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;

public class AgAppInfo implements Parcelable {
    /**
     * Log tag passed to LogUtil when objectToJson meets a JSONException.
     */
    public static final String TAG = "AgAppInfo";

    /**
     * Rebuilds instances for the Android Parcelable machinery; createFromParcel delegates to the
     * Parcel constructor, so the read order there governs decoding.
     */
    public static final Creator<AgAppInfo> CREATOR = new Creator<AgAppInfo>() {
        @Override
        public AgAppInfo createFromParcel(Parcel in) {
            return new AgAppInfo(in);
        }

        @Override
        public AgAppInfo[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, ready for the
            // caller to fill.
            return new AgAppInfo[size];
        }
    };

    /**
     * id, name and packageName together decide equals and hashCode; changing any of them while the
     * instance is in a HashSet or used as a HashMap key leaves it filed under its old hash.
     */
    public String id;
    public String name;
    public String icon;
    public String size;
    public String sizeDesc;
    public String downloads;
    public String downloadsDesc;
    public String stars;
    public String releaseDate;
    public String version;
    public String versionCode;
    public String packageName;
    public String detailId;
    public String downUrl;
    public String cType;
    public String detailLink;
    public String detailWapUrl;
    public String developerInfo;
    public String memo;
    public String kindName;
    public String kindId;
    public String tagUrl;
    public String tagTxt;
    public String showUrl;
    public String clickUrl;
    /**
     * These int fields are 0 after the no-argument constructor, and also after jsonToAgAppInfo
     * when the key is missing or not numeric, since optInt falls back to 0.
     */
    public int appStatusType;
    public int status;
    public int progress;
    public String pos;
    public String promotionMode;
    /**
     * jumpUrl and creative are nested objects; jsonToAgAppInfo parses them with GsonUtil and sets
     * them to null when that gives an empty Optional.
     */
    public InteractionEx jumpUrl;
    public AdCreative creative;
    public String downloadParam;
    public int itemType;

    /**
     * Leaves every string and object field null and every int 0; jsonToAgAppInfo can fill such an
     * instance afterwards.
     */
    public AgAppInfo() {}

    /**
     * Reads values in exactly the order writeToParcel writes them, string for string and int for
     * int; adding, removing or moving a field on only one side shifts every later read and mixes
     * up values. Strings written as null by writeString come back as null.
     */
    public AgAppInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.size = in.readString();
        this.sizeDesc = in.readString();
        this.downloads = in.readString();
        this.downloadsDesc = in.readString();
        this.stars = in.readString();
        this.releaseDate = in.readString();
        this.version = in.readString();
        this.versionCode = in.readString();
        this.packageName = in.readString();
        this.detailId = in.readString();
        this.downUrl = in.readString();
        this.cType = in.readString();
        this.detailLink = in.readString();
        this.detailWapUrl = in.readString();
        this.developerInfo = in.readString();
        this.memo = in.readString();
        this.kindName = in.readString();
        this.kindId = in.readString();
        this.tagUrl = in.readString();
        this.tagTxt = in.readString();
        this.showUrl = in.readString();
        this.clickUrl = in.readString();
        this.appStatusType = in.readInt();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.pos = in.readString();
        this.promotionMode = in.readString();
        this.downloadParam = in.readString();
        this.itemType = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain accessors; objectToJson reads every value through them rather than touching the fields
     * directly.
     */
    public int getAppStatusType() {
        return appStatusType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public AdCreative getCreative() {
        return creative;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getDetailWapUrl() {
        return detailWapUrl;
    }

    public String getDeveloperInfo() {
        return developerInfo;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getDownloadParam() {
        return downloadParam;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getDownloadsDesc() {
        return downloadsDesc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public InteractionEx getJumpUrl() {
        return jumpUrl;
    }

    public String getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPos() {
        return pos;
    }

    public int getProgress() {
        return progress;
    }

    public String getPromotionMode() {
        return promotionMode;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getSize() {
        return size;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getStars() {
        return stars;
    }

    public int getStatus() {
        return status;
    }

    public String getTagTxt() {
        return tagTxt;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getcType() {
        return cType;
    }

    /**
     * Copies each field into a new JSONObject under a key equal to the field name, in a shape
     * jsonToAgAppInfo can read back. agAppInfo must not be null, or the first getter call throws
     * NullPointerException. Android's JSONObject.put drops the key when the value is null, so null
     * fields simply do not appear; for example an instance with only id set gives an object
     * holding id plus appStatusType, status and progress, all 0.
     */
    public static JSONObject objectToJson(AgAppInfo agAppInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", agAppInfo.getId());
            jsonObject.put("name", agAppInfo.getName());
            jsonObject.put("icon", agAppInfo.getIcon());
            jsonObject.put("size", agAppInfo.getSize());
            jsonObject.put("sizeDesc", agAppInfo.getSizeDesc());
            jsonObject.put("downloads", agAppInfo.getDownloads());
            jsonObject.put("downloadsDesc", agAppInfo.getDownloadsDesc());
            jsonObject.put("stars", agAppInfo.getStars());
            jsonObject.put("releaseDate", agAppInfo.getReleaseDate());
            jsonObject.put("version", agAppInfo.getVersion());
            jsonObject.put("versionCode", agAppInfo.getVersionCode());
            jsonObject.put("packageName", agAppInfo.getPackageName());
            jsonObject.put("detailId", agAppInfo.getDetailId());
            jsonObject.put("downUrl", agAppInfo.getDownUrl());
            jsonObject.put("cType", agAppInfo.getcType());
            jsonObject.put("detailLink", agAppInfo.getDetailLink());
            jsonObject.put("detailWapUrl", agAppInfo.getDetailWapUrl());
            jsonObject.put("developerInfo", agAppInfo.getDeveloperInfo());
            jsonObject.put("memo", agAppInfo.getMemo());
            jsonObject.put("kindName", agAppInfo.getKindName());
            jsonObject.put("kindId", agAppInfo.getKindId());
            jsonObject.put("tagUrl", agAppInfo.getTagUrl());
            jsonObject.put("tagTxt", agAppInfo.getTagTxt());
            jsonObject.put("showUrl", agAppInfo.getShowUrl());
            jsonObject.put("clickUrl", agAppInfo.getClickUrl());
            jsonObject.put("appStatusType", agAppInfo.getAppStatusType());
            jsonObject.put("status", agAppInfo.getStatus());
            jsonObject.put("progress", agAppInfo.getProgress());
            jsonObject.put("pos", agAppInfo.getPos());
            jsonObject.put("promotionMode", agAppInfo.getPromotionMode());
            jsonObject.put("jumpUrl", agAppInfo.getJumpUrl());
            jsonObject.put("creative", agAppInfo.getCreative());
            jsonObject.put("downloadParam", agAppInfo.getDownloadParam());
        } catch (JSONException e) {
            LogUtil.w(TAG, "objectToJson json parse failed");
        }
        return jsonObject;
    }

    /**
     * Fills an existing instance in place instead of making a new one; a null argument on either
     * side returns silently with nothing changed. For every key but packageName, optString gives
     * an empty string and optInt gives 0 when the key is missing, so absent keys overwrite earlier
     * values instead of keeping them.
     */
    public static void jsonToAgAppInfo(JSONObject jsonObject, AgAppInfo agAppInfo) throws JSONException {
        if (jsonObject == null || agAppInfo == null) {
            return;
        }
        agAppInfo.setId(jsonObject.optString("id"));
        agAppInfo.setName(jsonObject.optString("name"));
        agAppInfo.setIcon(jsonObject.optString("icon"));
        agAppInfo.setSize(jsonObject.optString("size"));
        agAppInfo.setSizeDesc(jsonObject.optString("sizeDesc"));
        agAppInfo.setDownloads(jsonObject.optString("downloads"));
        agAppInfo.setDownloadsDesc(jsonObject.optString("downloadsDesc"));
        agAppInfo.setStars(jsonObject.optString("stars"));
        agAppInfo.setReleaseDate(jsonObject.optString("releaseDate"));
        agAppInfo.setVersion(jsonObject.optString("version"));
        agAppInfo.setVersionCode(jsonObject.optString("versionCode"));
        // packageName is the only required key: getString throws JSONException when it is missing,
        // and that exception reaches the caller after the eleven fields above have been set and
        // before any field below is touched.
        agAppInfo.setPackageName(jsonObject.getString("packageName"));
        agAppInfo.setDetailId(jsonObject.optString("detailId"));
        agAppInfo.setDownUrl(jsonObject.optString("downUrl"));
        agAppInfo.setcType(jsonObject.optString("cType"));
        agAppInfo.setDetailLink(jsonObject.optString("detailLink"));
        agAppInfo.setDetailWapUrl(jsonObject.optString("detailWapUrl"));
        agAppInfo.setDeveloperInfo(jsonObject.optString("developerInfo"));
        agAppInfo.setMemo(jsonObject.optString("memo"));
        agAppInfo.setKindName(jsonObject.optString("kindName"));
        agAppInfo.setKindId(jsonObject.optString("kindId"));
        agAppInfo.setTagUrl(jsonObject.optString("tagUrl"));
        agAppInfo.setTagTxt(jsonObject.optString("tagTxt"));
        agAppInfo.setShowUrl(jsonObject.optString("showUrl"));
        agAppInfo.setClickUrl(jsonObject.optString("clickUrl"));
        agAppInfo.setAppStatusType(jsonObject.optInt("appStatusType"));
        agAppInfo.setStatus(jsonObject.optInt("status"));
        agAppInfo.setProgress(jsonObject.optInt("progress"));
        agAppInfo.setPos(jsonObject.optString("pos"));
        agAppInfo.setPromotionMode(jsonObject.optString("promotionMode"));
        // optString returns the text of the jumpUrl value for GsonUtil to parse; an empty Optional
        // sets the field to null rather than keeping any earlier value.
        agAppInfo.setJumpUrl(GsonUtil.fromJson(jsonObject.optString("jumpUrl"), InteractionEx.class).orElse(null));
        // Same parsing as jumpUrl, applied to the creative key and the AdCreative type.
        agAppInfo.setCreative(
                GsonUtil.fromJson(jsonObject.optString("creative"), AdCreative.class).orElse(null));
        agAppInfo.setDownloadParam(jsonObject.optString("downloadParam"));
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hashes; for
     * example two records with the same id, name and packageName but different progress hash alike
     * and compare equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(new Object[] {id, name, packageName});
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false before the identity check;
        // an instance of a subclass can still equal a plain AgAppInfo with the same three fields.
        if (!(obj instanceof AgAppInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        AgAppInfo that = (AgAppInfo) obj;
        // Objects.equals counts two nulls as equal, so two instances fresh from the no-argument
        // constructor are equal.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(packageName, that.packageName);
    }

    /**
     * Builds text covering every field; string fields sit between single quotes, while
     * status-style ints and the two nested objects are appended bare, the nested ones through
     * String.valueOf, which gives "null" for a null field.
     */
    @Override
    public String toString() {
        // Each appendField call takes a field value, a quote character and the label text of the
        // next field, so when adding a field both its label in the previous call and its own call
        // must be placed in sequence.
        StringBuilder stringBuilder = LogMessageBuilder.newBuilder("AgAppInfo{id='");
        LogMessageBuilder.appendField(stringBuilder, id, '\'', ", name='");
        LogMessageBuilder.appendField(stringBuilder, name, '\'', ", icon='");
        LogMessageBuilder.appendField(stringBuilder, icon, '\'', ", size='");
        LogMessageBuilder.appendField(stringBuilder, size, '\'', ", sizeDesc='");
        LogMessageBuilder.appendField(stringBuilder, sizeDesc, '\'', ", downloads='");
        LogMessageBuilder.appendField(stringBuilder, downloads, '\'', ", downloadsDesc='");
        LogMessageBuilder.appendField(stringBuilder, downloadsDesc, '\'', ", stars='");
        LogMessageBuilder.appendField(stringBuilder, stars, '\'', ", releaseDate='");
        LogMessageBuilder.appendField(stringBuilder, releaseDate, '\'', ", version='");
        LogMessageBuilder.appendField(stringBuilder, version, '\'', ", versionCode='");
        LogMessageBuilder.appendField(stringBuilder, versionCode, '\'', ", packageName='");
        LogMessageBuilder.appendField(stringBuilder, packageName, '\'', ", detailId='");
        LogMessageBuilder.appendField(stringBuilder, detailId, '\'', ", downUrl='");
        LogMessageBuilder.appendField(stringBuilder, downUrl, '\'', ", cType='");
        LogMessageBuilder.appendField(stringBuilder, cType, '\'', ", detailLink='");
        LogMessageBuilder.appendField(stringBuilder, detailLink, '\'', ", detailWapUrl='");
        LogMessageBuilder.appendField(stringBuilder, detailWapUrl, '\'', ", developerInfo='");
        LogMessageBuilder.appendField(stringBuilder, developerInfo, '\'', ", kindId='");
        LogMessageBuilder.appendField(stringBuilder, kindId, '\'', ", kindName='");
        LogMessageBuilder.appendField(stringBuilder, kindName, '\'', ", memo='");
        LogMessageBuilder.appendField(stringBuilder, memo, '\'', ", tagUrl='");
        LogMessageBuilder.appendField(stringBuilder, tagUrl, '\'', ", tagTxt='");
        LogMessageBuilder.appendField(stringBuilder, tagTxt, '\'', ", showUrl='");
        LogMessageBuilder.appendField(stringBuilder, showUrl, '\'', ", clickUrl='");
        LogMessageBuilder.appendField(stringBuilder, clickUrl, '\'', ", appStatusType=");
        stringBuilder.append(appStatusType);
        stringBuilder.append(", status=");
        stringBuilder.append(status);
        stringBuilder.append(", progress=");
        stringBuilder.append(progress);
        stringBuilder.append(", pos='");
        LogMessageBuilder.appendField(stringBuilder, pos, '\'', ", promotionMode='");
        LogMessageBuilder.appendField(stringBuilder, promotionMode, '\'', ", jumpUrl=");
        stringBuilder.append(jumpUrl);
        stringBuilder.append(", creative=");
        stringBuilder.append(creative);
        stringBuilder.append(", downloadParam='");
        LogMessageBuilder.appendField(stringBuilder, downloadParam, '\'', ", itemType='");
        // itemType closes the text, followed by a quote and the closing brace.
        return stringBuilder.append(itemType).append('\'').append('}').toString();
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; flags is not consulted because
     * every value is a string or an int. Any field added here must be read at the same position
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.size);
        dest.writeString(this.sizeDesc);
        dest.writeString(this.downloads);
        dest.writeString(this.downloadsDesc);
        dest.writeString(this.stars);
        dest.writeString(this.releaseDate);
        dest.writeString(this.version);
        dest.writeString(this.versionCode);
        dest.writeString(this.packageName);
        dest.writeString(this.detailId);
        dest.writeString(this.downUrl);
        dest.writeString(this.cType);
        dest.writeString(this.detailLink);
        dest.writeString(this.detailWapUrl);
        dest.writeString(this.developerInfo);
        dest.writeString(this.memo);
        dest.writeString(this.kindName);
        dest.writeString(this.kindId);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagTxt);
        dest.writeString(this.showUrl);
        dest.writeString(this.clickUrl);
        // The three ints sit between clickUrl and pos in the stream; moving them changes the
        // layout both sides depend on.
        dest.writeInt(this.appStatusType);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
        dest.writeString(this.pos);
        dest.writeString(this.promotionMode);
        dest.writeString(this.downloadParam);
        dest.writeInt(this.itemType);
    }

    /**
     * Setters store the value as given, with no checks; jsonToAgAppInfo writes its fields through
     * them.
     */
    public void setAppStatusType(int appStatusType) {
        this.appStatusType = appStatusType;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCreative(AdCreative creative) {
        this.creative = creative;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setDetailWapUrl(String detailWapUrl) {
        this.detailWapUrl = detailWapUrl;
    }

    public void setDeveloperInfo(String developerInfo) {
        this.developerInfo = developerInfo;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setDownloadParam(String downloadParam) {
        this.downloadParam = downloadParam;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setDownloadsDesc(String downloadsDesc) {
        this.downloadsDesc = downloadsDesc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setJumpUrl(InteractionEx jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPromotionMode(String promotionMode) {
        this.promotionMode = promotionMode;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagTxt(String tagTxt) {
        this.tagTxt = tagTxt;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}
