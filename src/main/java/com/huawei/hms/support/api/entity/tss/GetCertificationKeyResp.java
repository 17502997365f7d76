/*
 * Reads the "rawCredential" string from a JSON response. The value is then offered through
 * accessors and a toString that includes it.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BufferLogFormatter;
import unnamed.LogMessageBuilder;

public class GetCertificationKeyResp extends BaseResp {

    private String rawCredential;

    public GetCertificationKeyResp(String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        // getString throws JSONException when the key is missing, so construction fails instead of
        // leaving the field null.
        rawCredential = jsonObj.getString("rawCredential");
    }

    @Override
    public String toString() {
        // Passes the prefix, the credential and a closing brace to the formatter. The credential
        // value appears in the result.
        return BufferLogFormatter.appendAndFinish(LogMessageBuilder.builderOf("GetCertificationKeyResp{rawCredential="), rawCredential, '}');
    }

    public String getRawCredential() {
        return this.rawCredential;
    }

    public void setRawCredential(String rawCredential) {
        this.rawCredential = rawCredential;
    }
}
