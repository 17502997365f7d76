/*
 * Base bean for a direct service. It adds an access time, app id, probability and shortcut flag to
 * the fields inherited from BaseInstant. It can be filled in three ways: from a Parcel through
 * readFromParcel, from a ConcentrateInfo, or from a candidate-word JSON object. Equality and
 * hashing rely only on the app package name and the app service name. The order of reads in
 * readFromParcel is the contract that subclass writeToParcel methods must follow.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.os.Parcel;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONObject;

import unnamed.LogMessageBuilder;

/**
 * 直达服务父类
 */
public abstract class ExpressServiceSuper extends BaseInstant {
    public static final String TAG = "ExpressServiceSuper";

    /**
     * 直达服务定义的访问时间初始值
     */
    public static final long ACCESS_TIME_DEFAULT = 10000L;

    /**
     * 访问时间
     */
    public long accessTime = ACCESS_TIME_DEFAULT;

    /**
     * 应用id
     */
    public int appId;

    /**
     * 概率
     */
    public double proba;

    /**
     * 快捷方式标识
     */
    public int shortcut;

    /**
     * 构造方法
     */
    public ExpressServiceSuper() {
        // -1 marks an app id that has not been assigned yet; accessTime already holds
        // ACCESS_TIME_DEFAULT from its initializer.
        appId = -1;
    }

    /**
     * 构造方法
     *
     * @param source 序列化数据
     */
    public ExpressServiceSuper(Parcel source) {
        init(source);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExpressServiceSuper)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return isEquals((ExpressServiceSuper) obj);
    }

    /**
     * 特征列表元素比较
     *
     * @param rhs 用于比较的目标对象
     * @return 如果认为对象彼此相等，返回为true。否则，返回为false。
     */
    public boolean isEquals(ExpressServiceSuper rhs) {
        // Unlike the subclass version there is no null check on rhs, so passing null throws;
        // equals never passes null because its instanceof check fails first.
        return getAppPackName().equals(rhs.getAppPackName()) && getAppServiceName()
                .equals(rhs.getAppServiceName());
    }

    private void init(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Reads exactly sixteen values, and the order must match the writer,
     * ExpressServiceModel.writeToParcel. Fields that are not parcelled, such as the isForceShow
     * and jumpUrl values set by setDataFromJson, keep whatever value they held before.
     */
    public void readFromParcel(Parcel source) {
        appId = source.readInt();
        appPackName = source.readString();
        activity = source.readString();
        appServiceName = source.readString();
        directServiceId = source.readString();
        titleCn = source.readString();
        titleEn = source.readString();
        iconUrl = source.readString();
        startUrl = source.readString();
        startHurl = source.readString();
        category = source.readString();
        proba = source.readDouble();
        startMode = source.readInt();
        shortcut = source.readInt();
        cpIcon = source.readString();
        accessTime = source.readLong();
    }

    /**
     * 获取访问时间
     *
     * @return 访问时间
     */
    public long getAccessTime() {
        return accessTime;
    }

    public int getAppId() {
        return appId;
    }

    public double getProba() {
        return proba;
    }

    public int getShortcut() {
        return shortcut;
    }

    @Override
    public int hashCode() {
        // Built from the same two names as isEquals, which keeps it consistent with equals.
        return (getAppPackName() + getAppServiceName()).hashCode();
    }

    /**
     * 设置直达服务数据
     *
     * @param info 直达服务数据
     */
    public void setDataFromConcentrateInfo(ConcentrateInfo info) {
        // A null info only logs and leaves every field unchanged.
        if (info == null) {
            LogUtil.e(TAG, "setDataFromConcentrateInfo info is null");
            return;
        }
        setTitleCn(info.getTitleCn());
        setTitleEn(info.getTitleEn());
        LogUtil.i(TAG, "setDataFromJson title = " + getTitleCn());
        setStartMode(info.getStartMode());
        // Always resets accessTime to ACCESS_TIME_DEFAULT (10000) rather than copying one from
        // info. appId, proba and shortcut are not touched.
        setAccessTime(ACCESS_TIME_DEFAULT);
        setAppServiceName(info.getAppServiceName());
        setDirectServiceId(info.getDirectServiceId());
        setAppPackName(info.getAppPackName());
        setStartUrl(info.getStartUrl());
        setStartHurl(info.getStartHurl());
        setCategory(info.getCategory());
        setActivity(info.getActivity());
        setIconUrl(info.getIconUrl());
        setCpIcon(info.getCpIcon());
        LogUtil.i(TAG, "setDataFromJson cpIcon = " + getCpIcon());
    }

    /**
     * 从候选词json中解析直达服务数据
     *
     * @param candisetContent 原子化候选词的content
     */
    public void setDataFromJson(JSONObject candisetContent) {
        if (candisetContent == null) {
            LogUtil.e(TAG, "setDataFromJson candisetContent is null");
            return;
        }
        // With optString, a missing key yields the given default "", and a non-string value is
        // turned into its text, so a numeric 3 becomes "3".
        setTitleCn(candisetContent.optString("titleCn", ""));
        setTitleEn(candisetContent.optString("titleEn", ""));
        LogUtil.i(TAG, "setDataFromJson title = " + getTitleCn());
        // Both numbers arrive as text and are parsed here. A missing key gives -1 for either
        // value, not ACCESS_TIME_DEFAULT. If either parse fails, startMode ends at -1 and
        // accessTime keeps its prior value. For example, startMode "2" with accessTime "x" first
        // sets startMode to 2, then the long parse throws and the catch resets startMode to -1.
        try {
            setStartMode(Integer.parseInt(candisetContent.optString("startMode", "-1")));
            setAccessTime(Long.parseLong(candisetContent.optString("accessTime", "-1")));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG,
                    LogMessageBuilder.create("setDataFromJson NumberFormatException, ").append(getTitleCn()).toString());
            setStartMode(-1);
        }
        // The JSON keys differ from the field names: "service" fills appServiceName, "pkg" fills
        // appPackName, "intent" fills startUrl, "hurl" fills startHurl and "icon" fills iconUrl.
        setAppServiceName(candisetContent.optString("service", ""));
        setDirectServiceId(candisetContent.optString("directServiceId", ""));
        setAppPackName(candisetContent.optString("pkg", ""));
        setStartUrl(candisetContent.optString("intent", ""));
        setStartHurl(candisetContent.optString("hurl", ""));
        setCategory(candisetContent.optString("category", ""));
        setActivity(candisetContent.optString("activity", ""));
        setIconUrl(candisetContent.optString("icon", ""));
        setCpIcon(candisetContent.optString("cpIcon", ""));
        setIsForceShow(candisetContent.optString("isForceShow", ""));
        setJumpUrl(candisetContent.optString("jumpUrl", ""));
        LogUtil.i(TAG, "setDataFromJson cpIcon = " + getCpIcon());
    }

    /**
     * 设置访问时间
     *
     * @param accessTime 访问时间
     */
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setProba(double proba) {
        this.proba = proba;
    }

    public void setShortcut(int shortcut) {
        this.shortcut = shortcut;
    }

    /**
     * 拼接各字段的描述信息
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        // The output label reads ExpressServiceModel even for other subclasses. Unlike the
        // subclass version, it includes accessTime and leaves out startUrl.
        final StringBuilder sb = LogMessageBuilder.create("ExpressServiceModel{appId=");
        sb.append(appId);
        sb.append(", appPackName='");
        LogMessageBuilder.appendField(sb, this.appPackName, '\'', ", activity='");
        LogMessageBuilder.appendField(sb, this.activity, '\'', ", directServiceId='");
        LogMessageBuilder.appendField(sb, this.directServiceId, '\'', ", appServiceName='");
        LogMessageBuilder.appendField(sb, this.appServiceName, '\'', ", titleCn='");
        LogMessageBuilder.appendField(sb, this.titleCn, '\'', ", titleEn='");
        LogMessageBuilder.appendField(sb, this.titleEn, '\'', ", proba=");
        return sb.append(proba)
                .append(", startMode=")
                .append(startMode)
                .append(", startHurl='")
                .append(this.startHurl)
                .append("', cpIcon='")
                .append(this.cpIcon)
                .append("', shortcut=")
                .append(this.shortcut)
                .append(", category=")
                .append(this.category)
                .append(", accessTime=")
                .append(this.accessTime)
                .append('}')
                .toString();
    }
}
