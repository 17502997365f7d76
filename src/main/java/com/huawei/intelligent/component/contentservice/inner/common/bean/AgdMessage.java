/*
 * Carries one app's download update as a Parcelable so it can travel in an Android Parcel: package
 * name, app type, status, progress and a hash code. writeToParcel writes the five fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances through that constructor, and the getters and setters reach the same public fields.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AgdMessage implements Parcelable {
    public static final Creator<AgdMessage> CREATOR = new Creator<AgdMessage>() {
        @Override
        public AgdMessage createFromParcel(Parcel in) {
            return new AgdMessage(in);
        }

        @Override
        public AgdMessage[] newArray(int size) {
            return new AgdMessage[size];
        }
    };

    /**
     * 应用的包名
     */
    public String packageName;

    /**
     * 应用的类型
     */
    public int appType;

    /**
     * 应用的下载状态
     */
    public int status;

    /**
     * 应用的下载进度
     */
    public int progress;

    /**
     * 消息对应的hashCode
     */
    public int helperHashCode;

    /**
     * The fourth argument is stored as progress. No value is checked, so any int, negative ones
     * included, is kept as given.
     */
    public AgdMessage(String pkgName, int appType, int status, int process, int helperHashCode) {
        this.packageName = pkgName;
        this.appType = appType;
        this.status = status;
        this.progress = process;
        this.helperHashCode = helperHashCode;
    }

    @Override
    public int describeContents() {
        // Zero reports that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, one string then four ints, must match the reads in the Parcel
        // constructor one for one. A Parcel carries no field names, so adding or reordering a
        // field on only one side shifts every later value into the wrong field.
        dest.writeString(this.packageName);
        dest.writeInt(this.appType);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
        dest.writeInt(this.helperHashCode);
    }

    public AgdMessage(Parcel in) {
        this.packageName = in.readString();
        this.appType = in.readInt();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.helperHashCode = in.readInt();
    }

    public int getAppType() {
        return appType;
    }

    public int getHelperHashCode() {
        return helperHashCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setHelperHashCode(int helperHashCode) {
        this.helperHashCode = helperHashCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
