/*
 * Describes one news tab parsed from JSON: order, key, type, default flag, link, activity flag,
 * flow id and a list of localized names. jsonToModel copies each key that is present and rebuilds
 * the name list on every call. getTagName and getEndSlideMsg resolve a display label or an
 * end-of-slide message. Each tries the wanted language first, then a default language, then app
 * resources or empty values.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.constants;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.bean.NewsTabName;
import com.huawei.intelligent.component.library.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewsTabStyle
 *
 */
@Keep
public class NewsTabStyle {
    /**
     * getTagName falls back to zh_CN in China area and to en_US elsewhere; getEndSlideMsg always
     * falls back to en_US.
     */
    public static final String DEFAULT_LAN_CHINA_COUNTRY_CODE = "zh_CN";
    public static final String DEFAULT_LAN_COUNTRY_CODE = "en_US";
    /**
     * isActivity starts at 1, and jsonToModel also falls back to 1 when the key's value cannot be
     * read as an int.
     */
    public static final int DEFAULT_IS_ACTIVITY_VALUE = 1;
    public int order;
    public String tabKey;
    public String tabType;
    public int isDefault;
    public String url;
    public List<NewsTabName> tabNameList;
    public int isActivity = DEFAULT_IS_ACTIVITY_VALUE;

    public String flowId;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }


    /**
     * isDefaultSelectTab
     *
     * @return 是否默认选中
     */
    public boolean isDefaultSelectTab() {
        // Only the exact value 1 counts as default; 0, 2 or negative values do not.
        return isDefault == 1;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }


    public static boolean isDefaultLang(NewsTabName name) {
        // Exact, case-sensitive match against zh_CN in China area and en_US elsewhere, so "en_us"
        // would not match.
        return name.getLang().equals(Utils.isChinaArea() ? DEFAULT_LAN_CHINA_COUNTRY_CODE : DEFAULT_LAN_COUNTRY_CODE);
    }

    public static boolean isLangEqual(String lang, NewsTabName name) {
        return name.getLang().equals(lang);
    }

    /**
     * Compares the full tag exactly, so "en" does not match "en_US".
     */
    public static boolean isLangMatching(String lang, NewsTabName name) {
        return name.getLang().equals(lang);
    }

    /**
     * 获取推荐tag全名称 （取应用自带资源）
     *
     * @return 获取推荐tag全名称
     */
    private String getPickSysName() {
        // Chooses the recommend string in China area and the channel news string elsewhere.
        return Utils.isChinaArea() ? ResourceUtil.getString(R.string.hbmseller_recommend, "")
                : ResourceUtil.getString(R.string.channel_news, "");
    }

    /**
     * 获取当前tabKey
     *
     * @return 当前tabKey
     */
    public String getTabKey() {
        // A null key is replaced by "" in the field itself. The result is upper-cased with
        // Locale.ROOT, so it does not change with the device locale.
        if (tabKey == null) {
            tabKey = "";
        }
        return tabKey.toUpperCase(Locale.ROOT);
    }

    /**
     * 获取Tab名
     *
     * @return Tab名
     */
    public String getTagName() {
        // Lookup order is: an entry for the device language, then the resource name for key
        // "CONCENTRATION", then an entry in the default language, else an empty string. E.g.
        // outside China, with no entry for the device language and a key other than CONCENTRATION,
        // an en_US entry's text is used.
        if (tabNameList != null && tabNameList.size() > 0) {
            String lang = Utils.getLanguage();

            List<NewsTabName> tabNames = tabNameList.stream()
                    .filter(name -> isLangMatching(lang, name))
                    .collect(Collectors.toList());

            if (tabNames != null && tabNames.size() > 0) {
                // The first match wins, and its text is trimmed.
                return tabNames.get(0).getText().trim();
            }

            if ("CONCENTRATION".equals(tabKey)) {
                return getPickSysName();
            }

            tabNames = tabNameList.stream()
                    .filter(NewsTabStyle::isDefaultLang)
                    .collect(Collectors.toList());

            if (tabNames != null && tabNames.size() > 0) {
                return tabNames.get(0).getText().trim();
            }

            return "";
        }
        // With no names at all, only the CONCENTRATION tab gets a label, and it comes from app
        // resources.
        return "CONCENTRATION".equals(tabKey) ? getPickSysName() : "";
    }

    /**
     * 获取滑动结束提示
     *
     * @param lang 当前语言
     * @return NewsTabName
     */
    public NewsTabName getEndSlideMsg(String lang) {
        // Uses the passed language rather than the device language, and examines only the first
        // entry in each filtered list. That entry is used only if its slide message passes the
        // StringUtil.isNullString check.
        if (tabNameList != null && tabNameList.size() > 0) {
            List<NewsTabName> tabNames = tabNameList.stream()
                    .filter(name -> isLangEqual(lang, name))
                    .collect(Collectors.toList());

            if (tabNames != null && tabNames.size() > 0 && !StringUtil.isNullString(tabNames.get(0).getSlideMsg())) {
                return tabNames.get(0);
            }

            tabNames = tabNameList.stream()
                    .filter(name -> name.getLang().equals(DEFAULT_LAN_COUNTRY_CODE))
                    .collect(Collectors.toList());

            if (tabNames != null && tabNames.size() > 0 && !StringUtil.isNullString(tabNames.get(0).getSlideMsg())) {
                return tabNames.get(0);
            }

            // Names exist but none supplies a message, so an entry with the requested language and
            // an empty message is returned instead of null.
            return new NewsTabName(lang, "");
        }

        // Without names, the default tab gets the over-pull tip from resources and other tabs get
        // an empty message.
        return new NewsTabName(lang, isDefaultSelectTab() ? ResourceUtil.getString(R.string.over_pull_tips_1, "") : "");
    }

    public int getOrder() {
        return order;
    }

    /**
     * setorder
     * @param order  order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * settabKey
     * @param tabKey tabKey
     */
    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getTabType() {
        return tabType;
    }

    /**
     * setTabType
     * @param tabType tabType
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Returns the raw int; isDefaultSelectTab turns it into a boolean.
     */
    public int isDefault() {
        return isDefault;
    }

    public String getUrl() {
        return url;
    }

    public List<NewsTabName> getTabNameList() {
        return tabNameList;
    }

    /**
     * jsontomodel
     * @param jsonObject jsonobject
     * @throws JSONException e
     */
    public void jsonToModel(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException on values they cannot coerce, which stops the
        // parse partway with the earlier fields already set.
        if (jsonObject.has("order")) {
            setOrder(jsonObject.getInt("order"));
        }
        if (jsonObject.has("tabKey")) {
            setTabKey(jsonObject.getString("tabKey"));
        }
        if (jsonObject.has("tabType")) {
            setTabType(jsonObject.getString("tabType"));
        }
        if (jsonObject.has("isDefault")) {
            setDefault(jsonObject.getInt("isDefault"));
        }
        if (jsonObject.has("url")) {
            setUrl(jsonObject.getString("url"));
        }
        if (jsonObject.has("isActivity")) {
            setIsActivity(jsonObject.optInt("isActivity", DEFAULT_IS_ACTIVITY_VALUE));
        }
        if (jsonObject.has("flowId")) {
            setFlowId(jsonObject.getString("flowId"));
        }
        // The list is replaced with a new empty list on every call, even when tabNameList is
        // missing or not an array, so earlier names are dropped.
        tabNameList = new ArrayList<>(16);
        if (jsonObject.has("tabNameList") && jsonObject.get("tabNameList") instanceof JSONArray) {
            JSONArray tabNameListTemp = (JSONArray) jsonObject.get("tabNameList");
            if (tabNameListTemp != null && tabNameListTemp.length() > 0) {
                for (int i = 0, size = tabNameListTemp.length(); i < size; i++) {
                    // Each element must be a JSON object; otherwise getJSONObject throws and
                    // tabNameList is left partly filled.
                    JSONObject newsTabNameJo = tabNameListTemp.getJSONObject(i);
                    NewsTabName newsTabName = new NewsTabName();
                    newsTabName.jsonToModel(newsTabNameJo);
                    tabNameList.add(newsTabName);
                }
            }
        }
    }

    public void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setTabNameList(List<NewsTabName> tabNameList) {
        this.tabNameList = tabNameList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // flowId and isActivity are not included in this text.
        return "NewsTabStyle{" + "order=" + order + ", tabKey='" + tabKey + '\'' + ", tabType='" + tabType + '\''
                + ", tabNameList=" + tabNameList + ", isDefault=" + isDefault + ", url='" + url + '\'' + '}';
    }


}
