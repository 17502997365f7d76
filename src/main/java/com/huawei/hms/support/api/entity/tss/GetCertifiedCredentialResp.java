/*
 * Reads the "credential" string from a JSON response. The value is then offered through accessors
 * and a toString that includes it.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BufferLogFormatter;
import unnamed.LogMessageBuilder;

public class GetCertifiedCredentialResp extends BaseResp {

    private String credential;

    public GetCertifiedCredentialResp(String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        // getString throws JSONException when the key is absent, so an instance always starts with
        // the value read from the JSON.
        credential = jsonObj.getString("credential");
    }

    @Override
    public String toString() {
        // Passes the prefix, the credential and a closing brace to the formatter. The value is
        // included in the output.
        return BufferLogFormatter.appendAndFinish(LogMessageBuilder.builderOf("GetCertifiedCredentialResp{credential="), credential, '}');
    }

    public String getCredential() {
        return this.credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
