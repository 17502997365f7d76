/*
 * Holds one localized tab label: a language tag, the tab text and a message shown when a slide
 * ends. jsonToModel fills the fields from a JSON object. It copies only the keys that are present,
 * so absent keys leave earlier values in place.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.bean;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class NewsTabName {
    public String lang;
    public String text;
    public String slideMsg;

    /**
     *构造方法
     */
    public NewsTabName() {
    }

    /**
     * Leaves text null; getEndSlideMsg uses this form to build an entry that carries only a
     * language and a slide message.
     */
    public NewsTabName(String lang, String slideMsg) {
        this.lang = lang;
        this.slideMsg = slideMsg;
    }

    public String getLang() {
        return lang;
    }

    /**
     * 获取语言代码（lang中"_"之前的部分）
     * @return 语言代码，lang为空时返回空串
     */
    public String getLangCode() {
        // Takes the part before the first underscore, e.g. "zh_CN" gives "zh"; a tag without an
        // underscore is returned whole, and an empty lang gives an empty string.
        return StringUtil.isEmptyString(lang) ? "" : lang.split("_")[0];
    }

    public String getSlideMsg() {
        return slideMsg;
    }

    public String getText() {
        return text;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSlideMsg(String slideMsg) {
        this.slideMsg = slideMsg;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * jsonToModel
     * @param jsonObject    jsonobject
     * @throws JSONException e
     */
    public void jsonToModel(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("lang")) {
            setLang(jsonObject.getString("lang"));
        }
        if (jsonObject.has("text")) {
            setText(jsonObject.getString("text"));
        }
        if (jsonObject.has("slideMsg")) {
            setSlideMsg(jsonObject.getString("slideMsg"));
        }

    }

    @Override
    public String toString() {
        return "NewsTabName{" + "lang='" + lang + '\'' + ", text='" + text + '\'' + ", slideMsg='" + slideMsg + '\''
                + '}';
    }
}
