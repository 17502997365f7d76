package com.huawei.intelligent.component.contentservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video state handed to a news page's script: its text is the JSON object {"status": N}.
 */
public class VideoStateParam {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
