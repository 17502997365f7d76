/*
 * Holds the parameters of a data decryption request and writes them out as one JSON string under
 * the same key names. The fields are the algorithm, output length, seed, info, IV, alias and
 * secret. Callers fill the fields through setters before calling toJson. String fields left null
 * are left out of the output, because org.json drops a key when put is given null. okmLen is
 * always written, as 0 when never set.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.huawei.hms.support.log.HMSLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DecryptDataRequ extends BaseRequ {

    private static final String TAG = "DecryptDataRequ";

    @Packed
    private String algorithm;

    /**
     * Primitive int, so it can never be absent. The setter does no range check, so zero or
     * negative values pass through to the JSON unchanged.
     */
    @Packed
    private int okmLen;

    @Packed
    private String seed;

    @Packed
    private String info;

    @Packed
    private String iv;

    @Packed
    private String alias;

    @Packed
    private String secret;

    /**
     * Each put runs in order. If a put throws, the error is logged and the keys added before it
     * are still returned.
     */
    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("algorithm", algorithm);
            jsonObj.put("okmLen", okmLen);
            jsonObj.put("seed", seed);
            jsonObj.put("info", info);
            jsonObj.put("iv", iv);
            jsonObj.put("alias", alias);
            jsonObj.put("secret", secret);
        } catch (JSONException e) {
            HMSLog.e(TAG, "toJson failed");
        }
        // The JSON text is produced through the instrumentation helper rather than by calling
        // jsonObj.toString() directly.
        return NBSJSONObjectInstrumentation.toString(jsonObj);
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getInfo() {
        return this.info;
    }

    public String getIv() {
        return this.iv;
    }

    public int getOkmLen() {
        return this.okmLen;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getSeed() {
        return this.seed;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setOkmLen(int okmLen) {
        this.okmLen = okmLen;
    }

    /**
     * The secret is kept as a plain String and written into the toJson output as it stands.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
