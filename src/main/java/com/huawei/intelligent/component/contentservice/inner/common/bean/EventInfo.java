/*
 * Models an event that can trigger a user tip and converts it to and from JSON under five fixed
 * keys. fromJsonString parses the text and passes the result to fromJsonObject, which needs all
 * five keys and returns null on any failure. toJsonObject and toJsonString go the other way, and
 * toJsonString gives an empty string if the object can't be built. hasUserTipEvent decides from
 * the event id and the notice flag whether a tip should show.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.text.TextUtils;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content service event info. It is used to identify user tip.
 */
@NBSInstrumented
public class EventInfo {
    public static final String TAG = "EventInfo";

    public static final String KEY_EVENT_NAME = "eventName";

    public static final String KEY_EVENT_CATEGORY = "eventCategory";

    public static final String KEY_EVENT_ID = "eventId";

    public static final String KEY_NEED_NOTICE = "needNotice";

    /**
     * 事件的有效期 时间戳 long
     */
    public static final String KEY_EFFECTIVE_TIME = "effectiveTime";

    /**
     * Event name.
     */
    public String eventName;

    /**
     * event category.
     */
    public String eventCategory;

    /**
     * Event id. It represents whether a user tip to show.
     * It means show user tip when it is not empty.
     */
    public String eventId;

    /**
     * 事件是否需要通知
     */
    public String needNotice;

    /**
     * 事件的有效期 时间戳 long
     */
    public String effectiveTime;

    /**
     * The effective time is kept as raw text, so callers must parse it before comparing it with a
     * clock value.
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getNeedNotice() {
        return needNotice;
    }

    public void setEffectiveTime(final String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEventCategory(final String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(final String eventName) {
        this.eventName = eventName;
    }

    public void setNeedNotice(final String needNotice) {
        this.needNotice = needNotice;
    }

    /**
     * Transform json object to event info.
     *
     * @param object json object.
     * @return {@link EventInfo} 新鲜事data模型.
     */
    public static EventInfo fromJsonObject(final JSONObject object) {
        // Null input is logged as an error and answered with null rather than an exception, so
        // callers must check the result.
        if (object == null) {
            LogUtil.e(TAG, "from json object with null param");
            return null;
        }

        try {
            EventInfo eventInfo = new EventInfo();
            // getString throws JSONException when a key is missing, so JSON that lacks any one of
            // the five keys yields null rather than a partly filled object. Values of other JSON
            // types are turned into text.
            eventInfo.setEventName(object.getString(KEY_EVENT_NAME));
            eventInfo.setEventCategory(object.getString(KEY_EVENT_CATEGORY));
            eventInfo.setEventId(object.getString(KEY_EVENT_ID));
            eventInfo.setNeedNotice(object.getString(KEY_NEED_NOTICE));
            eventInfo.setEffectiveTime(object.getString(KEY_EFFECTIVE_TIME));
            return eventInfo;
        } catch (JSONException exp) {
            LogUtil.e(TAG, "from json object exception: " + exp.getMessage());
            return null;
        }
    }

    /**
     * Transform json string to event info.
     *
     * @param json json string.
     * @return {@link EventInfo} 新鲜事data模型.
     */
    public static EventInfo fromJsonString(final String json) {
        try {
            // Malformed text makes the JSONObject constructor throw, and the catch turns that into
            // a logged null, just as fromJsonObject does for missing keys.
            return fromJsonObject(new JSONObject(json));
        } catch (JSONException exp) {
            LogUtil.e(TAG, "from json string exception: " + exp.getMessage());
            return null;
        }
    }

    /**
     * 事件是否需要提示用户
     *
     * @return true if it or false.
     */
    public boolean hasUserTipEvent() {
        // An empty or null id means no tip, whatever needNotice holds. Otherwise only the exact
        // string "1" enables it: id "a7" with needNotice "1" gives true, while needNotice "true",
        // " 1" or null gives false.
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }

        return TextUtils.equals(needNotice, "1");
    }

    /**
     * To json object.
     *
     * @return ret json object instance.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject object = new JSONObject();
            // Android's JSONObject.put with a null value removes the key instead of storing it.
            // Unset fields are therefore missing from the result, and fromJsonObject would reject
            // that object on the way back.
            object.put(KEY_EVENT_NAME, eventName);
            object.put(KEY_EVENT_CATEGORY, eventCategory);
            object.put(KEY_EVENT_ID, eventId);
            object.put(KEY_NEED_NOTICE, needNotice);
            object.put(KEY_EFFECTIVE_TIME, effectiveTime);
            return object;
        } catch (JSONException exp) {
            LogUtil.e(TAG, "to json object exception: " + exp.getMessage());
            return null;
        }
    }

    /**
     * To json string.
     *
     * @return ret json string.
     */
    public String toJsonString() {
        JSONObject jsonObject = toJsonObject();
        // A failed build comes back as an empty string rather than null, while a built object
        // always prints at least as braces.
        if (jsonObject == null) {
            return "";
        }
        // The text is produced through the instrumentation helper rather than by calling toString
        // on the object directly.
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    @Override
    public String toString() {
        // Prints each key name from the constants followed by its quoted value. Every pair, the
        // last one included, is followed by a comma and a space, so the text ends with ', }'.
        final StringBuilder builder = new StringBuilder();
        builder.append("EventInfo{");
        builder.append(KEY_EVENT_NAME);
        builder.append("='");
        builder.append(eventName);
        builder.append("', ");
        builder.append(KEY_EVENT_CATEGORY);
        builder.append("='");
        builder.append(eventCategory);
        builder.append("', ");
        builder.append(KEY_EVENT_ID);
        builder.append("='");
        builder.append(eventId);
        builder.append("', ");
        builder.append(KEY_NEED_NOTICE);
        builder.append("='");
        builder.append(needNotice);
        builder.append("', ");
        builder.append(KEY_EFFECTIVE_TIME);
        builder.append("='");
        builder.append(effectiveTime);
        builder.append("', ");
        builder.append('}');
        return builder.toString();
    }
}
