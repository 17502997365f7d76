/*
 * Holds the fields of one click or event report and flattens them into an ordered string map for
 * sending. Constructors of increasing length all chain to the seven-argument one. convertToMap
 * writes ten fields under fixed keys and skips empty values. The event id is not placed in the map
 * and is read separately through getEventID.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;

@Keep
public class ReportDataInfo {
    // 点击上报  当前页面
    public String mCurrentPage;
    public String mBot;
    // 点击位
    public String mSlot;
    // 点击内容
    public String mContent;
    public String mType1;
    public String mType2;

    // 事件ID
    public String mEventId;

    // 刷新方式
    public String mState = "";

    // 来源页面
    public String mSourcePage = "";

    // 打点子类型
    public String mSubType = "";

    // 请求Id
    public String mRequestId = "";

    public ReportDataInfo() {
        // Chains with all nulls; mState, mSourcePage, mSubType and mRequestId are not constructor
        // parameters, so they keep their empty-string initializers in every constructor.
        this(null, null, null, null, null, null, null);
    }

    public ReportDataInfo(String eventID, String currentPage, String bot, String slot, String content) {
        this(eventID, currentPage, bot, slot, content, null, null);
    }

    public ReportDataInfo(String eventID, String currentPage, String bot, String slot, String content, String type1) {
        this(eventID, currentPage, bot, slot, content, type1, null);
    }

    public ReportDataInfo(String eventID, String currentPage, String bot, String slot, String content, String type1,
            String type2) {
        this.mEventId = eventID;
        this.mCurrentPage = currentPage;
        this.mBot = bot;
        this.mSlot = slot;
        this.mContent = content;
        this.mType1 = type1;
        this.mType2 = type2;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so such fields produce no key at all
     * rather than a key with an empty or null value.
     */
    private void putValueToMap(LinkedHashMap<String, String> map, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    /**
     * LinkedHashMap keeps insertion order, so keys always appear in the order current_page, bot,
     * slot, content, state, type1, type2, source_page, subtype, requestId. For example, with only
     * currentPage "6" set, the map is {current_page=6}, because state and the other string
     * defaults are "" and are skipped. A capacity of 16 holds all ten keys without a resize at the
     * default 0.75 load factor (threshold 12). The raw return type leaves callers with an
     * unchecked map.
     */
    public LinkedHashMap convertToMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
        putValueToMap(map, "current_page", getCurrentPage());
        putValueToMap(map, "bot", getBot());
        putValueToMap(map, "slot", getSlot());
        putValueToMap(map, "content", getContent());
        putValueToMap(map, "state", getState());
        putValueToMap(map, "type1", getType1());
        putValueToMap(map, "type2", getType2());
        putValueToMap(map, "source_page", getSourcePage());
        putValueToMap(map, "subtype", getSubType());
        putValueToMap(map, "requestId", getRequestId());
        return map;
    }

    public String getBot() {
        return mBot;
    }

    public String getContent() {
        return mContent;
    }

    public String getCurrentPage() {
        return mCurrentPage;
    }

    public String getEventID() {
        return mEventId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getSlot() {
        return mSlot;
    }

    public String getSourcePage() {
        return mSourcePage;
    }

    public String getState() {
        return mState;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getType1() {
        return mType1;
    }

    public String getType2() {
        return mType2;
    }

    public void setBot(String mBot) {
        this.mBot = mBot;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setCurrentPage(String mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public void setEventID(String eventID) {
        this.mEventId = eventID;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setSlot(String slot) {
        this.mSlot = slot;
    }

    public void setSourcePage(String sourcePage) {
        mSourcePage = sourcePage;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    /**
     * The parameter is named newsSource, but it is stored as type1 and sent under the "type1" key.
     */
    public void setType1(String newsSource) {
        this.mType1 = newsSource;
    }

    public void setType2(String mType2) {
        this.mType2 = mType2;
    }
}
