/*
 * Adds Android Parcel support, equality and a log string to the direct-service bean defined by
 * ExpressServiceSuper. writeToParcel emits sixteen values in a fixed order, and the inherited
 * readFromParcel consumes them in that order, both when CREATOR rebuilds an instance and when the
 * Parcel constructor runs. Two instances are equal when their app package name and app service
 * name match, and hashCode hashes the same two names. The extra isAddView flag lives only in
 * memory.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.BuilderFieldAppender;
import unnamed.LogMessageBuilder;

/**
 * 直达服务bean
 */
public class ExpressServiceModel extends ExpressServiceSuper implements Parcelable {
    /**
     * Parcelable factory that the Android runtime uses to rebuild instances; each one is built
     * through the Parcel constructor.
     */
    public static final Creator<ExpressServiceModel> CREATOR = new Creator<ExpressServiceModel>() {
        @Override
        public ExpressServiceModel createFromParcel(Parcel source) {
            return new ExpressServiceModel(source);
        }

        @Override
        public ExpressServiceModel[] newArray(int size) {
            return new ExpressServiceModel[size];
        }
    };

    public static final String TAG = "ExpressServiceModel";

    /**
     * UI-side flag, false by default. writeToParcel does not write it, so a copy rebuilt from a
     * parcel always starts with false.
     */
    public boolean isAddView = false;

    public ExpressServiceModel() {
        super();
        this.appId = -1;
    }

    /**
     * The implicit super() call runs first, setting appId to -1 and accessTime to
     * ACCESS_TIME_DEFAULT; readFromParcel then overwrites every parcelled field with the values
     * read from source.
     */
    public ExpressServiceModel(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExpressServiceModel)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The instanceof check rejects null and other types before the cast; the identity check
        // only short-cuts the name comparison.
        return isEquals((ExpressServiceModel) obj);
    }

    /**
     * 特征列表元素比较
     *
     * @param rhs 用于比较的目标对象
     * @return 如果认为对象彼此相等，返回为true。否则，返回为false。
     */
    public boolean isEquals(ExpressServiceModel rhs) {
        if (rhs == null) {
            LogUtil.e(TAG, "isEquals expressServiceModel is null");
            return false;
        }

        // This object's package name and service name must be non-null, since equals is called on
        // them; rhs's values may be null and then make the result false.
        return getAppPackName().equals(rhs.getAppPackName()) && getAppServiceName()
                .equals(rhs.getAppServiceName());
    }

    /**
     * 拼接各字段的描述信息
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        final StringBuilder sb = LogMessageBuilder.create("ExpressServiceModel{appId=");
        sb.append(appId);
        sb.append(", appPackName='");
        LogMessageBuilder.appendField(sb, this.appPackName, '\'', ", activity='");
        LogMessageBuilder.appendField(sb, this.activity, '\'', ", directServiceId='");
        LogMessageBuilder.appendField(sb, this.directServiceId, '\'', ", appServiceName='");
        LogMessageBuilder.appendField(sb, this.appServiceName, '\'', ", titleCn='");
        LogMessageBuilder.appendField(sb, this.titleCn, '\'', ", titleEn='");
        LogMessageBuilder.appendField(sb, this.titleEn, '\'', ", proba=");
        return BuilderFieldAppender.finish(sb.append(proba)
                .append(", startMode=")
                .append(startMode)
                .append(", startUrl=")
                .append(startUrl)
                .append(", startHurl='")
                .append(startHurl)
                .append("', category='")
                .append(this.category)
                .append("', cpIcon='")
                .append(this.cpIcon)
                .append("', shortcut="), this.shortcut, '}');
    }

    /**
     * 字段顺序需与readFromParcel一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must stay in exactly the order that ExpressServiceSuper.readFromParcel reads:
        // appId, seven strings, category, proba, startMode, shortcut, cpIcon, accessTime. Adding
        // or moving a field on one side without the other shifts every later read.
        if (dest == null) {
            LogUtil.e(TAG, "writeToParcel dest is null");
            return;
        }
        dest.writeInt(appId);
        dest.writeString(appPackName);
        dest.writeString(activity);
        dest.writeString(appServiceName);
        dest.writeString(directServiceId);
        dest.writeString(titleCn);
        dest.writeString(titleEn);
        dest.writeString(iconUrl);
        dest.writeString(startUrl);
        dest.writeString(startHurl);
        dest.writeString(category);
        dest.writeDouble(proba);
        dest.writeInt(startMode);
        dest.writeInt(shortcut);
        dest.writeString(cpIcon);
        dest.writeLong(accessTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Concatenates the two names that equals compares, so equal objects get equal hashes. For
        // example, "pkg" and "svc" hash as "pkgsvc". A null name is concatenated as the text
        // "null" and does not throw here.
        return (getAppPackName() + getAppServiceName()).hashCode();
    }

    public boolean isAddView() {
        return isAddView;
    }

    public void setAddView(boolean addView) {
        isAddView = addView;
    }
}
