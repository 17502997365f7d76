/*
 * Extends the service-card model with version limits, an app id and a location, and fills itself
 * from one JSON object in setDataFromJson. Each string field read there falls back to "" when its
 * key is missing. The three integer fields are parsed from their string form, with "-1" as the
 * default.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONObject;

public class ConcentrateInfo extends BaseInstant {
    public static final String TAG = "ConcentrateInfo";

    public static final String TAG_MAX_VERSION_CODE = "maxVersionCode";

    public static final String TAG_MIN_VERSION_CODE = "minVersionCode";

    public static final String TAG_MAX_REALVERSION_CODE = "maxRealVersionCode";

    public static final String TAG_MIN_REALVERSION_CODE = "minRealVersionCode";

    /**
     * setDataFromJson does not set appid or location; only the setters change them, and appid
     * starts at 0.
     */
    public int appid = 0;

    /**
     * maxVersionCode and minVersionCode stay raw strings, unlike the parsed real version codes.
     */
    public String maxVersionCode;

    public String minVersionCode;

    public int minRealVersionCode;

    public int maxRealVersionCode;

    public int location;

    public void setDataFromJson(JSONObject elabrateContent) {
        if (elabrateContent == null) {
            LogUtil.e(TAG, "setDataFromJson elabrateContent is null ");
            return;
        }
        setTitleCn(elabrateContent.optString("titleCn", ""));
        setTitleEn(elabrateContent.optString("titleEn", ""));
        LogUtil.i(TAG, "setDataFromJson title = " + getTitleCn());

        // The three parses run in order and share one catch. If "minRealVersionCode" is "abc",
        // neither the max code nor startMode is read: the max code keeps its earlier value and
        // startMode becomes -1. A missing key parses "-1" to -1.
        try {
            setMinRealVersionCode(Integer.parseInt(
                elabrateContent.optString(TAG_MIN_REALVERSION_CODE, "-1")));
            setMaxRealVersionCode(Integer.parseInt(
                elabrateContent.optString(TAG_MAX_REALVERSION_CODE, "-1")));
            setStartMode(Integer.parseInt(elabrateContent.optString("startMode", "-1")));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "setDataFromJson NumberFormatException" + ": " + getTitleCn());
            setStartMode(-1);
        }

        // Keys map to fields under different names: "service" goes to appServiceName, "pkg" to
        // appPackName, "intent" to startUrl, "hurl" to startHurl and "icon" to iconUrl.
        setAppServiceName(elabrateContent.optString("service", ""));
        setAppPackName(elabrateContent.optString("pkg", ""));
        setMaxVersionCode(elabrateContent.optString(TAG_MAX_VERSION_CODE, ""));
        setCategory(elabrateContent.optString("category", ""));
        setActivity(elabrateContent.optString("activity", ""));
        setStartUrl(elabrateContent.optString("intent", ""));
        setStartHurl(elabrateContent.optString("hurl", ""));
        setIconUrl(elabrateContent.optString("icon", ""));
        setCpIcon(elabrateContent.optString("cpIcon", ""));
        setMinVersionCode(elabrateContent.optString(TAG_MIN_VERSION_CODE, ""));
        setIsForceShow(
            elabrateContent.optString("isForceShow", ""));
        setJumpUrl(elabrateContent.optString("jumpUrl", ""));
    }

    public int getAppid() {
        return appid;
    }

    public int getLocation() {
        return location;
    }

    public int getMaxRealVersionCode() {
        return maxRealVersionCode;
    }

    public String getMaxVersionCode() {
        return maxVersionCode;
    }

    public int getMinRealVersionCode() {
        return minRealVersionCode;
    }

    public String getMinVersionCode() {
        return minVersionCode;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setMaxRealVersionCode(int maxRealVersionCode) {
        this.maxRealVersionCode = maxRealVersionCode;
    }

    public void setMaxVersionCode(String maxVersionCode) {
        this.maxVersionCode = maxVersionCode;
    }

    public void setMinRealVersionCode(int minRealVersionCode) {
        this.minRealVersionCode = minRealVersionCode;
    }

    public void setMinVersionCode(String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }
}
