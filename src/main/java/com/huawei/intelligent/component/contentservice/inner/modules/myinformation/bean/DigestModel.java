/*
 * Holds one saved digest entry as a flat set of public fields, and lets it pass between components
 * as an Android Parcelable. writeToParcel writes the fields in a fixed sequence. The Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two must
 * always change together. toString renders every field for logging. The getters give read access,
 * but there are no setters, so callers assign the public fields directly.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DigestModel implements Parcelable {
    /**
     * Android uses this factory to rebuild instances from a Parcel; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<DigestModel> CREATOR = new Creator<DigestModel>() {
        @Override
        public DigestModel createFromParcel(Parcel in) {
            return new DigestModel(in);
        }

        @Override
        public DigestModel[] newArray(int size) {
            return new DigestModel[size];
        }
    };

    public String params;
    public int deleted;
    public int syncCount;
    public String pkgName;
    public String sourceTime;
    public String source;
    public String serverId;
    public String createdTime;
    public String comefrom;
    public String pageUrl;
    public String mhtUtl;
    public String htmlPath;
    public String localUrl;
    public String excerpt;
    public String uniqueFlag;
    /**
     * Kept as a String, unlike the int flags isImgLoaded, isUpload and isDownload, so it travels
     * through the String calls of Parcel rather than the int ones.
     */
    public String isLoaded;
    public int isImgLoaded;
    public int isUpload;
    public int isDownload;
    public String extra;
    public String isMhtHastitle;
    public String htmlDigest;
    public int columnId;
    public int digestId;
    public String title;
    public String thumbnail;
    public String thumbnailUrl;

    /**
     * Leaves every String field null and every int field zero; the caller fills the public fields
     * afterwards.
     */
    public DigestModel() {}

    @Override
    public String toString() {
        // Lists all 27 fields; String values are wrapped in single quotes while int values appear
        // bare, and a null String prints as 'null'.
        return "DigestModel{" + "columId=" + columnId + ", id=" + digestId + ", title='" + title + '\'' + ", pageUrl='"
                + pageUrl + '\'' + ", serverId='" + serverId + '\'' + ", mhtUtl='" + mhtUtl + '\''
                + ", thumbnail='" + thumbnail + '\'' + ", htmlPath='" + htmlPath + '\''
                + ", createdTime='" + createdTime + '\'' + ", comefrom='" + comefrom + '\''
                + ", localUrl='" + localUrl + '\'' + ", excerpt='" + excerpt + '\'' + ", uniqueFlag='"
                + uniqueFlag + '\'' + ", isLoaded='" + isLoaded + '\'' + ", deleted=" + deleted
                + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", isImgLoaded=" + isImgLoaded
                + ", isUpload=" + isUpload + ", isDownload=" + isDownload + ", syncCount=" + syncCount
                + ", extra='" + extra + '\'' + ", pkgName='" + pkgName + '\'' + ", source='"
                + source + '\'' + ", sourceTime='" + sourceTime + '\'' + ", params='" + params
                + '\'' + ", isMhtHastitle='" + isMhtHastitle + '\'' + ", htmlDigest='" + htmlDigest
                + '\'' + '}';
    }

    @Override
    public int describeContents() {
        // Returns no flags, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the wire format: each writeString or writeInt here must line up,
        // one for one and by type, with the matching read in DigestModel(Parcel), or every later
        // field is read from the wrong position.
        dest.writeString(getPageUrl());
        dest.writeString(getServerId());
        dest.writeString(getMhtUtl());
        dest.writeString(getHtmlPath());
        dest.writeString(getLocalUrl());
        dest.writeString(getExcerpt());
        dest.writeString(getUniqueFlag());
        dest.writeString(getIsLoaded());
        dest.writeInt(getDeleted());
        dest.writeInt(getIsImgLoaded());
        dest.writeInt(getIsUpload());
        dest.writeInt(getIsDownload());
        dest.writeInt(getSyncCount());
        dest.writeString(getExtra());
        dest.writeString(getPkgName());
        dest.writeString(getSourceTime());
        dest.writeString(getParams());
        dest.writeString(getIsMhtHastitle());
        dest.writeString(getHtmlDigest());
        // columnId and digestId form the second int block; moving them would shift every String
        // read after them.
        dest.writeInt(getColumnId());
        dest.writeInt(getDigestId());
        dest.writeString(getTitle());
        dest.writeString(getThumbnail());
        dest.writeString(getCreatedTime());
        dest.writeString(getComefrom());
        dest.writeString(getThumbnailUrl());
        dest.writeString(getSource());
    }

    /**
     * Reads the 27 values in exactly the order writeToParcel wrote them; a Parcel carries no field
     * names, so position in the stream alone decides which field receives each value.
     */
    public DigestModel(Parcel in) {
        pageUrl = in.readString();
        serverId = in.readString();
        mhtUtl = in.readString();
        htmlPath = in.readString();
        localUrl = in.readString();
        excerpt = in.readString();
        uniqueFlag = in.readString();
        isLoaded = in.readString();
        deleted = in.readInt();
        isImgLoaded = in.readInt();
        isUpload = in.readInt();
        isDownload = in.readInt();
        syncCount = in.readInt();
        extra = in.readString();
        pkgName = in.readString();
        sourceTime = in.readString();
        params = in.readString();
        isMhtHastitle = in.readString();
        htmlDigest = in.readString();
        columnId = in.readInt();
        digestId = in.readInt();
        title = in.readString();
        thumbnail = in.readString();
        createdTime = in.readString();
        comefrom = in.readString();
        thumbnailUrl = in.readString();
        source = in.readString();
    }

    /**
     * Plain getters, which writeToParcel calls to fetch each value it writes.
     */
    public String getComefrom() {
        return comefrom;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getExtra() {
        return extra;
    }

    public String getHtmlDigest() {
        return htmlDigest;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public int getDigestId() {
        return digestId;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public int getIsImgLoaded() {
        return isImgLoaded;
    }

    public String getIsLoaded() {
        return isLoaded;
    }

    public String getIsMhtHastitle() {
        return isMhtHastitle;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getMhtUtl() {
        return mhtUtl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getParams() {
        return params;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueFlag() {
        return uniqueFlag;
    }
}
