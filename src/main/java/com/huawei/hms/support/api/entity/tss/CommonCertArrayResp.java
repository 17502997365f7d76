/*
 * Parses a JSON response whose "certChain" array holds Base64 text into X.509 certificate objects.
 * The constructor is the only place that decodes. The getter and setter copy the array, so changes
 * to an array a caller holds never reach the stored one, and both give an empty array instead of
 * null.
 */
package com.huawei.hms.support.api.entity.tss;

import android.util.Base64;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;

public class CommonCertArrayResp extends BaseResp {

    /**
     * Stays null when the JSON array is empty. A slot stays null where its certificate is not an
     * X509Certificate.
     */
    @Packed
    private X509Certificate[] certChain;

    public CommonCertArrayResp(String jsonStr) throws JSONException {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getJSONArray throws JSONException when the key is missing or is not an array. The
            // exception goes straight to the caller.
            JSONArray jsonArray = jsonObj.getJSONArray("certChain");
            if (jsonArray != null && jsonArray.length() > 0) {
                certChain = new X509Certificate[jsonArray.length()];
                // One factory is created per chain and reused for every element.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Base64.decode throws IllegalArgumentException on bad input. That exception
                    // is not caught here.
                    byte[] encoded = Base64.decode(jsonArray.getString(i), Base64.DEFAULT);
                    Certificate cert = cf.generateCertificate(new ByteArrayInputStream(encoded));
                    // Index i is kept, so the chain order in the JSON is kept as well.
                    if (cert instanceof X509Certificate) {
                        certChain[i] = (X509Certificate) cert;
                    }
                }
            }
        } catch (CertificateException e) {
            // Certificate parse errors are turned into JSONException, so callers handle a single
            // exception type.
            throw new JSONException(LogMessageBuilder.builderOf("common cert array error, e is \uff1a ").append(e.getMessage()).toString());
        }
    }

    public X509Certificate[] getCertChain() {
        if (certChain != null) {
            return certChain.clone();
        } else {
            return new X509Certificate[0];
        }
    }

    public void setCertChain(X509Certificate[] certChain) {
        if (certChain != null) {
            this.certChain = certChain.clone();
        } else {
            this.certChain = new X509Certificate[0];
        }
    }
}
