package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device id answered by the trusted security service: its type (6 UDID, 11 VUDID) and value.
 */
public class GetDeviceIdResp extends BaseResp {
    private int idType;

    private String idValue;

    public GetDeviceIdResp(String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        idType = jsonObj.optInt("idType");
        idValue = jsonObj.optString("idValue");
    }

    public int getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }
}
