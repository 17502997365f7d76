/*
 * Describes the placement and look of one feed entry through a dozen public fields with plain
 * accessors. jsonToCpInfo fills an instance the caller supplies from a JSON object, and toString
 * prints every field, which suits logging.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsStyle {
    public static final int FEEDS_TYPE_NEWS = 1;

    public static final int FEEDS_TYPE_AD = 2;

    public static final int FEEDS_TYPE_FISSION_AD = 6;

    public static final String HUAWEI_ADCPID = "1";

    public static final String BYTE_ADCPID = "2";

    public static final String STYLE_MAIN_BIG_PIC = "1";// 主界面：大图样式（单图、三图）
    public static final String STYLE_MAIN_LIST = "2"; // 主界面列表样式(小图)
    public static final String SEPARATOR_TIMES = ";";

    public static final String STYLE_DETAILS = "3";// 详情页

    public static final String STYLE_VIDEO_BIG_PIC = "4";// 视频:大图样式（单图、三图）
    public static final String STYLE_VIDEO_LIST = "5";// 视频列表样式(小图)
    public static final String STYLE_NATIVE_VIDEO = "6";// 三方信息流：视频
    public static final String STYLE_NATIVE_BIG_IMG = "7";// 三方信息流：大图
    public static final String STYLE_NATIVE_THREE_IMG = "8";// 三方信息流：三图
    public static final String STYLE_NATIVE_RIGHT_IMG = "9";// 三方信息流：右图

    public int order; // 在新闻中的位置

    public String adId; // 第三方广告标识

    public String agSlotId; // 第三方广告标识

    public int type; // Feed流内容的类型

    public int templateid; // 样式模板标识

    public int seq; // 第三方广告出现在Feeds流的顺序

    public int rows;

    public int rollingDur; // 滚动时间间隔

    public String style; // 样式取值

    public String agDisplaySeq;

    public String adCpId; // 表示新闻卡片广告源

    public String getAdCpId() {
        return adCpId;
    }

    public void setAdCpId(String adCpId) {
        this.adCpId = adCpId;
    }

    public String getAgDisplaySeq() {
        return this.agDisplaySeq;
    }

    public void setAgDisplaySeq(String agDisplaySeq) {
        this.agDisplaySeq = agDisplaySeq;
    }

    public String getAgSlotId() {
        return this.agSlotId;
    }

    public void setAgSlotId(String agSlotId) {
        this.agSlotId = agSlotId;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getRollingDur() {
        return this.rollingDur;
    }

    public void setRollingDur(int rollingDur) {
        this.rollingDur = rollingDur;
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * The accessors for adId are named getStyleAdid and setStyleAdId rather than after the field.
     */
    public String getStyleAdid() {
        return this.adId;
    }

    public void setStyleAdId(String adId) {
        this.adId = adId;
    }

    public int getTemplateid() {
        return this.templateid;
    }

    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only adId and agSlotId are printed inside quotes; style, agDisplaySeq and adCpId appear
     * bare, so a null shows as 'null' for the first two and as null for the rest.
     */
    @Override
    public String toString() {
        return "NewsStyle" + '{' + "order=" + this.order + ", adId='" + this.adId + '\'' + ", agSlotId='"
                + this.agSlotId + '\'' + ", type=" + this.type + ", templateid=" + this.templateid + ", seq=" + this.seq
                + ", rows=" + this.rows + ", rollingDur=" + this.rollingDur + ", style=" + this.style
                + ", agDisplaySeq=" + this.agDisplaySeq + ", adCpId=" + this.adCpId + '}';
    }

    /**
     * Copies known keys from jsonModel into result, which the caller must create; nothing is
     * returned. The first five keys are read only when present, so an absent key keeps whatever
     * result already held, and a present value that cannot be read as the needed type throws
     * JSONException. The last six are always written: a missing seq, rows or rollingDur becomes 0,
     * and a missing style, agDisplaySeq or adCpId becomes the empty string. For example,
     * {"order":3} on a fresh instance gives order 3, seq 0 and style "".
     */
    public static void jsonToCpInfo(JSONObject jsonModel, NewsStyle result) throws JSONException {
        if (jsonModel.has("order")) {
            result.setOrder(jsonModel.getInt("order"));
        }
        if (jsonModel.has("adId")) {
            // Only the key name is logged, not its value.
            LogUtil.d("adId", "adId");
            result.setStyleAdId(jsonModel.getString("adId"));
        }

        if (jsonModel.has("agSlotId")) {
            LogUtil.d("agSlotId", "agSlotId");
            String slotId = jsonModel.getString("agSlotId");
            // A JSON null, or the literal text null, comes back from getString as the string
            // "null"; it is stored as a real null instead.
            if ("null".equals(slotId)) {
                slotId = null;
            }
            result.setAgSlotId(slotId);
        }

        if (jsonModel.has("type")) {
            result.setType(jsonModel.getInt("type"));
        }

        if (jsonModel.has("templateid")) {
            result.setTemplateid(jsonModel.getInt("templateid"));
        }
        // From here on opt calls are used, so missing keys never throw and fall back to 0 or the
        // empty string.
        result.setSeq(jsonModel.optInt("seq"));
        result.setRows(jsonModel.optInt("rows"));
        result.setRollingDur(jsonModel.optInt("rollingDur"));

        result.setStyle(jsonModel.optString("style"));

        result.setAgDisplaySeq(jsonModel.optString("agDisplaySeq"));

        result.setAdCpId(jsonModel.optString("adCpId"));
    }
}
