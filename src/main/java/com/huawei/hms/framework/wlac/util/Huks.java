/*
 * Manages one RSA signing key pair held in the device keystore under a single alias, stored on the
 * shared singleton. setmAlias must run first, because every public keystore method reads mAlias,
 * which stays null until then. generateKeyPair creates the pair through the
 * HwUniversalKeyStoreProvider provider, and getCertificateChain reads the chain back from
 * "HwKeyStore". encodeCertificateToString turns that chain into a JSON array of Base64 strings.
 * generateSignData builds the semicolon-joined payload that signData signs with SHA256withRSA/PSS.
 * huksInit installs the provider by reflection the first time a key is generated or a chain is
 * read.
 */
package com.huawei.hms.framework.wlac.util;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.huawei.hms.framework.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.PrefixConcatenator;

@NBSInstrumented
public class Huks {

    private static final String TAG = "HuksUtil";

    private static final String WLAC = "_wlac";

    /**
     * Created eagerly when the class loads; getInstance always hands back this same object, so
     * mAlias and isInit are shared by every caller.
     */
    private static volatile Huks instance = new Huks();

    /**
     * Holds the argument of setmAlias combined with "_wlac", never the raw argument; stays null
     * until setmAlias is called.
     */
    private String mAlias;

    /**
     * Becomes true after the first huksInit call, whether or not the install succeeded, so
     * installation is attempted only once.
     */
    private boolean isInit = false;

    /**
     * Returns null when the SDK is below 24 or when any step throws; every failure is caught and
     * logged, so callers must test the result for null rather than catch.
     */
    private KeyPair generateKeyPair(Context context, String alias, String algorithm, int purposes,
                                    String digests, String paddings) {
        KeyPair keyPair = null;
        try {
            // The provider must be installed before KeyPairGenerator.getInstance names it;
            // otherwise getInstance throws NoSuchProviderException, which is logged as a provider
            // error.
            huksInit();
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm,
                    "HwUniversalKeyStoreProvider");
            // certificate is valid for one year from now
            Calendar start = new GregorianCalendar();
            // The validity runs from the moment of the call to the same instant one calendar year
            // later.
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 1);

            // setAttestationChallenge needs API 24, so older devices skip generation entirely and
            // get null.
            if (Build.VERSION.SDK_INT >= 24) {
                keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(alias, purposes)
                        .setDigests(digests)
                        .setSignaturePaddings(paddings)
                        .setCertificateSerialNumber(BigInteger.valueOf(1337))
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setAttestationChallenge(BasicUtil.uuid().getBytes("UTF-8"))
                        .setUserAuthenticationRequired(false)
                        .build());
                keyPair = keyPairGenerator.generateKeyPair();
            } else {
                keyPair = null;
                Logger.i(TAG, "the mobile phone version is smaller than 24! and the cert is null");
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "generateKeyPair is failure! Algorithm Error");
        } catch (NoSuchProviderException e) {
            Logger.w(TAG, "generateKeyPair is failure! Provider Error");
        } catch (InvalidAlgorithmParameterException e) {
            Logger.w(TAG, "generateKeyPair is failure! Parameter Error");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "generateKeyPair is failure! Encoding Error ");
        } catch (ProviderException e) {
            Logger.w(TAG, "generateKeyPair is failure! Provider Error ");
        } catch (Throwable throwable) {
            Logger.w(TAG, "generateKeyPair is failure! Throwable ");
        }
        return keyPair;
    }

    /**
     * Returns an empty array, never null from its own paths, when the entry is missing, is not a
     * private-key entry, or any step throws.
     */
    private Certificate[] getCertificateChain(String alias) {
        Certificate[] certificates = {};
        try {
            huksInit();

            // Besides loading its data, load(null) must run before getEntry, which otherwise
            // throws KeyStoreException.
            KeyStore keyStore = KeyStore.getInstance("HwKeyStore");
            keyStore.load(null);
            Log.i(TAG, "Load  keystore success!");
            // Passing null as the protection parameter asks for the entry without a password.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            if (entry == null) {
                Log.w(TAG, "Entry is not exist");
                return certificates;
            }

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                Log.w(TAG, "Not an instance of a PrivateKeyEntry");
                return certificates;
            }
            certificates = ((KeyStore.PrivateKeyEntry) entry).getCertificateChain();
        } catch (IOException e) {
            Logger.w(TAG, "getting the certificates failed! IOException");
        } catch (CertificateException e) {
            Logger.w(TAG, "getting the certificates failed! Certificate Error");
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "getting the certificates failed! Algorithm Error");
        } catch (UnrecoverableEntryException e) {
            Logger.w(TAG, "getting the certificates failed! Entry Error");
        } catch (KeyStoreException e) {
            Logger.w(TAG, "getting the certificates failed! KeyStore Error");
        } catch (Throwable throwable) {
            Logger.w(TAG, "getting the certificates failed! Throwable");
        }
        return certificates;
    }

    /**
     * Calls the static install method of the provider class by reflection, passing null as the
     * receiver because the method is static. If the class is absent, the failure is only logged,
     * and later provider lookups then fail inside their own try blocks.
     */
    private void huksInit() {
        if (isInit) {
            return;
        }
        try {
            Class clazz = Class.forName("com.huawei.security.keystore.HwUniversalKeyStoreProvider");
            Method method = clazz.getMethod("install");
            method.setAccessible(true);
            method.invoke(null);
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "HwUniversalKeyStore: no HwUniversalKeyStore found");
        } catch (NoSuchMethodException e) {
            Logger.i(TAG, "HwUniversalKeyStore: function not found");
        } catch (IllegalAccessException e) {
            Logger.i(TAG, "HwUniversalKeyStore: cannot access");
        } catch (InvocationTargetException e) {
            Logger.i(TAG, "HwUniversalKeyStore: InvocationTargetException");
        } finally {
            // Setting the flag in finally means a failed install is not retried on later calls.
            isInit = true;
            Logger.i(TAG, "Finish init");
        }
    }

    /**
     * Only a chain of exactly four certificates is encoded; a null chain or any other length
     * returns "". Element 0 is dropped and elements 1 to 3 go into certs[0] to certs[2]. For a
     * chain [leaf, a, b, c], the result is the JSON text of an array holding the Base64 forms of
     * a, b and c.
     */
    public String encodeCertificateToString(Certificate[] certificates) throws IOException, JSONException {
        String[] certs = new String[3];
        String cert = "";

        // a chain of four certificates is expected; the last three are encoded
        if (certificates != null && certificates.length == 4) {

            // i and j advance together, so both bounds end the loop after the same three passes.
            for (int i = 1,j = 0; i <= 3 && j<=2; i++,j++) {
                // A null certificate in the chain becomes "" inside the array instead of throwing.
                cert = Huks.getInstance().encodeToStringByBase64(certificates[i]);
                certs[j] = cert;
            }
            JSONArray jsonArray = new JSONArray(certs);

            // Serializes the array to its compact JSON text through the instrumentation wrapper
            // around JSONArray.toString.
            return NBSJSONArrayInstrumentation.toString(jsonArray);
        }
        return "";
    }

    /**
     * Encodes the Java-serialized form of the Certificate object written by ObjectOutputStream,
     * not its DER encoding. Base64.DEFAULT inserts a line break every 76 characters and a trailing
     * newline. A null certificate yields "".
     */
    public String encodeToStringByBase64(Certificate certificate) throws IOException {
        String encodeCert = "";
        if (certificate != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(certificate);
            // Flushing pushes ObjectOutputStream's buffered block data into the byte stream;
            // without it toByteArray could miss the tail of the object.
            objectOutputStream.flush();
            encodeCert = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            return encodeCert;
        }
        return encodeCert;

    }

    /**
     * Builds "deviceid;appid;domain;nonce"; for example "d1", "a1", "x.com" and "n" give
     * "d1;a1;x.com;n". When BasicUtil.checkNull(nonce) is true the nonce is left out and the text
     * keeps its trailing ";". A null deviceid throws NullPointerException from the StringBuffer
     * constructor, while a null appid or domain is appended as "null".
     */
    public byte[] generateSignData(String deviceid, String appid, String domain, String nonce) {
        StringBuffer stringBuffer = new StringBuffer(deviceid);
        stringBuffer.append(";");
        stringBuffer.append(appid);
        stringBuffer.append(";");
        stringBuffer.append(domain);
        stringBuffer.append(";");
        try {
           if (!(BasicUtil.checkNull(nonce))) {
               stringBuffer.append(nonce);
           }
            return stringBuffer.toString().getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "generate sign data error");
            // An empty array, rather than null, is the failure result.
            return new byte[0];
        }
    }

    public void setmAlias(String mAlias) {
        // The stored alias is combined with the "_wlac" suffix, so getmAlias does not return the
        // value passed in.
        this.mAlias = PrefixConcatenator.concatenate(mAlias,WLAC);
    }

    /**
     * Signs with the private key stored under mAlias. A missing key or any thrown failure gives an
     * empty array, so callers can only detect failure by a zero length.
     */
    public byte[] signData(byte[] data) {
        byte[] signatureBytes = {};
        try {
            KeyStore keyStore = KeyStore.getInstance("HwKeystore");
            keyStore.load(null);

            Key key = keyStore.getKey(mAlias, null);
            if (key == null) {
                Logger.i(TAG, "Signature: PrivateKey error");
                return signatureBytes;
            }

            // SHA-256 with PSS padding matches the "SHA-256" digest and "PSS" padding that
            // generateKeyPair(Context) declares for this key.
            Signature signature = Signature.getInstance("SHA256withRSA/PSS",
                    "HwUniversalKeyStoreProvider");
            // A stored key that is not a PrivateKey throws ClassCastException here, which the
            // final Throwable handler catches.
            signature.initSign((PrivateKey) key);
            signature.update(data);
            signatureBytes = signature.sign();
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "Signature: Algorithm error");
        } catch (InvalidKeyException e) {
            Logger.w(TAG, "Signature: Key error");
        } catch (NoSuchProviderException e) {
            Logger.w(TAG, "Signature: Provider error");
        } catch (CertificateException e) {
            Logger.w(TAG, "Signature: Certificate error");
        } catch (UnrecoverableKeyException e) {
            Logger.w(TAG, "Signature: Key error");
        } catch (KeyStoreException e) {
            Logger.w(TAG, "Signature: Keystore error");
        } catch (IOException e) {
            Logger.w(TAG, "Signature: IO error");
        } catch (SignatureException e) {
            Logger.w(TAG, "Signature: Signature error");
        } catch (Throwable e) {
            Logger.w(TAG, "Signature: Signature  Throwable");
        }
        return signatureBytes;
    }

    public Certificate[] getCertificateChain() {
        return getCertificateChain(mAlias);
    }

    public KeyPair generateKeyPair(Context context) {
        // The key is allowed to both sign and verify, which the sign-only use in signData
        // requires.
        return generateKeyPair(context, mAlias, "RSA", KeyProperties.PURPOSE_SIGN
                | KeyProperties.PURPOSE_VERIFY, "SHA-256", "PSS");
    }

    public static Huks getInstance() {
        return instance;
    }

    public String getmAlias() {
        return mAlias;
    }

}
