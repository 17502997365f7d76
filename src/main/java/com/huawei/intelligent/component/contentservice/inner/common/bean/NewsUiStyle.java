/*
 * Holds two image URLs for a news UI style, filled from JSON by jsonToModel or by the setters.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUiStyle {
    public String backgroundUrl;
    public String floatIconUrl;

    /**
     * Only keys present in jsonModel are copied, so calling this on a reused instance keeps the
     * old values for absent keys; a JSON null value is stored as the string "null".
     */
    public void jsonToModel(JSONObject jsonModel) throws JSONException {
        if (jsonModel.has("backgroundUrl")) {
            this.backgroundUrl = jsonModel.getString("backgroundUrl");
        }

        if (jsonModel.has("floatIconUrl")) {
            this.floatIconUrl = jsonModel.getString("floatIconUrl");
        }
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getFloatIconUrl() {
        return this.floatIconUrl;
    }

    public void setFloatIconUrl(String floatIconUrl) {
        this.floatIconUrl = floatIconUrl;
    }

    @Override
    public String toString() {
        return "NewsUiStyle{" + "backgroundUrl=" + backgroundUrl + ", floatIconUrl='" + floatIconUrl + '}';
    }
}
