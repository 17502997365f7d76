/*
 * Wraps platform cryptography and a keystore provider behind string-in, string-out helpers:
 * AES/GCM encryption with a caller-supplied key, SHA-256 and HmacSHA256 hex digests, RSA key
 * creation and decryption, and creation, caching and signing with EC attestation keys. Keystore
 * lookups use the keystore type TYPE_OF_KEY_STORE and the provider registered by install();
 * generateCertChain and getPrivateKey call install() before their lookups. Serialized certificate
 * chains are cached per known alias in the object's fields. errorMsg keeps the last failure text
 * from generateCertChain or createdCertChain. Most methods report failure as an empty string or
 * null rather than throwing, and most keystore-bound methods return early when
 * DeviceUtils.isLowMagicVersion() is true.
 */
package com.hihonor.servicecore.utils.encrypt

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import com.hihonor.android.security.keystore.HwUniversalKeyStoreProvider
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.PrivateKeyEntry
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.ProviderException
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Locale
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object HuksUtils {
    private const val TAG = "HuksUtils"

    /**
     * Matches runs of whitespace and single line breaks, so replaceAll("") strips the line breaks
     * that Base64.DEFAULT inserts and leaves single-line Base64.
     */
    private val PATTERN_FOR_REPLACE_ALL_BLANK_SPACE = Pattern.compile("\\s*|\t|\r|\n")
    private const val TYPE_OF_KEY_STORE = "HwKeystore"
    /**
     * Used as the EC key size in bits in createdCertChain.
     */
    private const val KEY_MODULUS_SIZE = 256
    private const val ALGORITHM_NAME = "SHA256withECDSA"
    /**
     * Its bytes are set as the attestation challenge of every key that createdCertChain generates.
     */
    private const val CHALLENGE = "challenge_intelligent"

    private const val CERT_BEGIN_TAG = "-----BEGIN CERTIFICATE-----"
    /**
     * The trailing semicolon separates certificates in a joined chain; getCertChain(alias) removes
     * the last one.
     */
    private const val CERT_END_TAG = "-----END CERTIFICATE-----;"
    private const val PUBLIC_KEY_ALGORITHM_NAME = "RSA/ECB/PKCS1Padding"

    /**
     * Minimum number of certificates a chain needs before getCertChain(alias) serializes it;
     * shorter chains give an empty string.
     */
    private const val CERT_COUNT = 4

    /**
     * Set to the failure text when install() or key creation throws, and reset to empty on every
     * successful or low-version return of generateCertChain.
     */
    private var errorMsg: String = ""

    /**
     * Cached chain for the service-center alias. An empty value means not loaded yet, so blank
     * results are never kept and the lookup is retried.
     */
    private var certChain: String = ""

    private var hosCertChain: String = ""

    private var hiBoardCertChain: String = ""

    /**
     * Holds only the chain of the most recently requested alias outside the four built-in ones, so
     * each other alias overwrites it.
     */
    private var otherCertChain: String = ""

    private var smartCertChain: String = ""

    /**
     * private key alias
     */

    // HiBoard private key alias to generate cert chain.
    const val PRIVATE_KEY_ALIAS_HIBOARD = "alias_intelligent_honor_ecc"

    // Service center private key alias to generate cert chain.
    const val PRIVATE_KEY_ALIAS_SERVICE_CENTER = "alias_service_gallery_honor_ecc"

    // HOS private key alias to generate cert chain.
    const val PRIVATE_KEY_ALIAS_HOS = "alias_hos_honor_ecc"

    // Smart service private key alias to generate cert chain.
    const val PRIVATE_KEY_ALIAS_SMART = "alias_smart_service_honor_ecc"

    /**
     * AES/GCM encrypt
     *
     * @param secret encrypt secret key
     * @param data encrypt source data
     * @return AES_GCM_encrypted data
     */
    fun encryptByAesGcm(secret: String?, data: String?): String {
        // Blank input gives the same empty result as an encryption failure.
        if (secret.isNullOrBlank() || data.isNullOrBlank()) {
            Logger.e(TAG, "encrypt: secret or data is NullOrBlank, encrypt failed")
            return ""
        }
        var encrypted = ""
        try {
            val startTime = System.currentTimeMillis()
            // The UTF-8 bytes of secret are used directly as the AES key, so they must be 16, 24
            // or 32 bytes long; any other length makes init throw, which is caught and gives an
            // empty string.
            val secretKey: Key = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the cipher generates a random one. It is prepended to the output
            // because decryptByAesGcm reads the first 12 bytes back as the IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = cipher.iv
            val src = data.toByteArray(Charsets.UTF_8)
            val cipherData = cipher.doFinal(src)
            //数据的密文包括了GCM模式tag，即密文长度大于原文长度
            val enData = ByteArray(iv.size + cipherData.size)
            System.arraycopy(iv, 0, enData, 0, iv.size)
            System.arraycopy(
                cipherData, 0, enData, iv.size,
                cipherData.size
            ) //将iv拼接在密文前部，供解密时使用
            Logger.d(
                TAG, "encrypt cost : " +
                    (System.currentTimeMillis() - startTime) + "ms"
            )
            // decryptByAesGcm decodes with Base64.DEFAULT, which accepts this single-line form.
            encrypted = PATTERN_FOR_REPLACE_ALL_BLANK_SPACE.matcher(
                Base64.encodeToString(
                    enData, Base64.DEFAULT
                )
            ).replaceAll("")
        } catch (e: Exception) {
            Logger.e(TAG, "encryptBy error : $e")
        }
        return encrypted
    }

    /**
     *
     * AES/GCM decrypt
     *
     * @param secret encrypt secret key
     * @param data AES_GCM_encrypted source data
     * @return AES/GCM/NoPadding decrypted data
     */
    fun decryptByAesGcm(secret: String?, data: String?): String {
        if (secret.isNullOrBlank() || data.isNullOrBlank()) {
            Logger.e(TAG, "decrypt: secret or data is NullOrBlank, encrypt failed")
            return ""
        }
        var decrypted = ""
        try {
            val startTime = System.currentTimeMillis()
            // This must be the same secret used to encrypt; the key-length rule of encryptByAesGcm
            // applies here too.
            val secretKey: Key = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val enData = Base64.decode(data, Base64.DEFAULT)
            if (enData.size < 8) {
                Logger.e(TAG, "decrypt error size")
                return ""
            }
            // the first 12 bytes are the iv
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, enData, 0, 12))
            // Decrypts everything after the IV. The result is the plaintext only, because GCM
            // checks and removes the trailing tag.
            val cipherData = cipher.doFinal(enData, 12, enData.size - 12)
            Logger.d(
                TAG, "decrypt cost : " +
                    (System.currentTimeMillis() - startTime) + "ms"
            )
            Logger.d(TAG, "decrypt: result length " + cipherData.size)
            decrypted = String(cipherData, Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.e(TAG, "decrypt error : $e")
        }
        return decrypted
    }

    /**
     *
     * encrypt data by sha256
     *
     * @param input encrypt source data
     * @return SHA-256 digest as upper case hex string
     */
    fun encryptBySHA256(input: String): String {
        try {
            val md = MessageDigest.getInstance("SHA-256")
            // Hashes the UTF-8 bytes, hex-encodes them with HexUtils and upper-cases the result;
            // the 32-byte digest gives 64 hex characters.
            return HexUtils.bytesToHexString(md.digest(input.toByteArray(Charsets.UTF_8))).uppercase(Locale.getDefault())
        } catch (e: Exception) {
            Logger.e(TAG, "encryptBySHA256 error : $e")
        }
        return ""
    }

    /**
     *
     * encrypt data by hmacsha256
     *
     * @param secret encrypt secret key
     * @param data encrypt data
     * @return HmacSHA256 encrypted data
     */
    fun encryptByHmacSHA256(secret: String?, data: String): String {
        // Only the secret is checked; an empty data string is still MACed.
        if (secret.isNullOrBlank()) {
            Logger.e(TAG, "encryptByHmacSHA256: secret is null, encrypt failed")
            return ""
        }
        var encrypted = ""
        try {
            // The UTF-8 bytes of secret form the HMAC key, and any non-empty length is accepted.
            val secretKey: Key = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKey)
            val encryptData = mac.doFinal(data.toByteArray(Charsets.UTF_8))
            // The 32-byte MAC becomes 64 upper-case hex characters.
            encrypted = HexUtils.bytesToHexString(encryptData)
                .uppercase(Locale.getDefault())
        } catch (e: Exception) {
            Logger.e(TAG, "encryptByHmacSHA256 error : $e")
        }
        return encrypted
    }

    /**
     * Registers the keystore provider. This call may throw, and both callers catch it.
     */
    private fun install() {
        val startTime = System.currentTimeMillis()
        HwUniversalKeyStoreProvider.install()
        Logger.d(TAG, "install cost:" + (System.currentTimeMillis() - startTime) + "ms")
    }

    /**
     * Generates an RSA key pair under publicKeyAlias for encryption with PKCS#1 padding. Returns
     * true only when a pair was produced and false on the three caught exceptions; any other
     * throwable reaches the caller.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun createdPublicKey(publicKeyAlias: String): Boolean {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "createdPublicKey low magic version.")
            return false
        }
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA", HwUniversalKeyStoreProvider())
            var builder =
                KeyGenParameterSpec.Builder(publicKeyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(
                        KeyProperties.DIGEST_SHA256
                    )
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            keyPairGenerator.initialize(builder.build())
            val publicKey = keyPairGenerator.generateKeyPair()
            return publicKey != null
        } catch (exception: NoSuchAlgorithmException) {
            Logger.w(TAG, exception)
        } catch (exception: InvalidAlgorithmParameterException) {
            Logger.w(TAG, exception)
        } catch (exception: ProviderException) {
            Logger.w(TAG, exception)
        }
        return false
    }

    /**
     * Loads the keystore without a load parameter and returns the public key of the certificate
     * stored for the alias. Returns null when the alias has no certificate, on low version, or
     * when loading fails.
     */
    private fun getPublicKey(publicKeyAlias: String): Key? {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "getPublicKey low magic version.")
            return null
        }
        try {
            val keyStoreHuawei = KeyStore.getInstance(TYPE_OF_KEY_STORE)
            keyStoreHuawei.load(null)
            val certificate = keyStoreHuawei.getCertificate(publicKeyAlias)
            return certificate?.publicKey
        } catch (exception: KeyStoreException) {
            Logger.w(TAG, exception)
        } catch (exception: NoSuchAlgorithmException) {
            Logger.w(TAG, exception)
        } catch (exception: CertificateException) {
            Logger.w(TAG, exception)
        } catch (exception: IOException) {
            Logger.w(TAG, exception)
        }
        return null
    }

    /**
     * Returns the alias's public key as single-line Base64 of its encoded form. If no key exists
     * yet, the RSA pair is created first, and null is returned when creation fails.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun generatePublicKey(publicKeyAlias: String): String? {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "generatePublicKey low magic version.")
            return null
        }
        return getPublicKey(publicKeyAlias)
            ?.let {
                PATTERN_FOR_REPLACE_ALL_BLANK_SPACE.matcher(
                    Base64.encodeToString(
                        it.encoded,
                        Base64.DEFAULT
                    )
                ).replaceAll("")
            }
            ?: let {
                // The second lookup reads the certificate that the generator has just stored for
                // the alias.
                if (!createdPublicKey(publicKeyAlias)) {
                    Logger.d(TAG, "failed to create publicKey")
                    null
                } else {
                    PATTERN_FOR_REPLACE_ALL_BLANK_SPACE.matcher(
                        Base64.encodeToString(
                            getPublicKey(publicKeyAlias)?.encoded,
                            Base64.DEFAULT
                        )
                    ).replaceAll("")
                }
            }
    }

    /**
     * Decrypts Base64 RSA/PKCS#1 ciphertext with the private key stored under the alias, such as
     * data encrypted with the key that generatePublicKey returns for that alias. Any failure gives
     * an empty string.
     */
    fun decryptByKey(publicKeyAlias: String, data: String?): String {
        if (data.isNullOrBlank()) {
            return ""
        }
        var decode = ""
        try {
            val keyStoreHuawei = KeyStore.getInstance(TYPE_OF_KEY_STORE)
            keyStoreHuawei.load(null)
            // A missing alias makes getEntry return null, and the cast then throws. The catch
            // turns that into an empty result.
            val privateKey = (keyStoreHuawei.getEntry(publicKeyAlias, null) as PrivateKeyEntry).privateKey
            val cipher = Cipher.getInstance(PUBLIC_KEY_ALGORITHM_NAME)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            //解密
            val result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
            decode = String(result, Charsets.UTF_8)
        } catch (exception: Exception) {
            Logger.e(TAG, "decryptByKey error : $exception")
        }
        return decode
    }

    /**
     * Returns the cached certificate chain of the given alias, creating the key pair first if there is none.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @Synchronized
    fun generateCertChain(privateKeyAlias: String): String {
        // Low-version devices get an empty chain with errorMsg cleared, so callers see no error
        // text.
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "generateCertChain low magic version.")
            errorMsg = ""
            return ""
        }
        try {
            // The provider must be installed before the keystore lookups below. If installation
            // throws, its text is kept in errorMsg.
            install()
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable)
            errorMsg = throwable.toString()
            return ""
        }
        // Known aliases go through their lazy getters. A chain already cached is returned without
        // reading the keystore again.
        when (privateKeyAlias) {
            PRIVATE_KEY_ALIAS_SERVICE_CENTER -> {
                if (!getCertChain().isBlank()) {
                    errorMsg = ""
                    return getCertChain()
                }
            }

            PRIVATE_KEY_ALIAS_HIBOARD -> {
                if (!getHiBoardCertChain().isBlank()) {
                    errorMsg = ""
                    return getHiBoardCertChain()
                }
            }

            PRIVATE_KEY_ALIAS_HOS -> {
                if (!getHosCertChain().isBlank()) {
                    errorMsg = ""
                    return getHosCertChain()
                }
            }

            PRIVATE_KEY_ALIAS_SMART -> {
                if (!getSmartCertChain().isBlank()) {
                    errorMsg = ""
                    return getSmartCertChain()
                }
            }

            else -> {
                // Any other alias is always read again from the keystore and stored in
                // otherCertChain.
                otherCertChain = getCertChain(privateKeyAlias)
                if (!otherCertChain.isBlank()) {
                    errorMsg = ""
                    return otherCertChain
                }
            }
        }

        // Reached when no chain exists, or when a chain has fewer than CERT_COUNT certificates. On
        // failure createdCertChain has already set errorMsg.
        if (!createdCertChain(privateKeyAlias)) {
            return ""
        }
        errorMsg = ""
        // errorMsg is cleared even if reading the new chain still gives an empty string.
        return getCertChains(privateKeyAlias)
    }

    /**
     * Generates a 256-bit EC signing key under the alias with an attestation challenge; the chain
     * is read separately afterwards. Every throwable is caught, logged and stored in errorMsg, and
     * false is returned.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun createdCertChain(privateKeyAlias: String): Boolean {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "createdCertChain low magic version.")
            return false
        }
        val startTime = System.currentTimeMillis()
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                HwUniversalKeyStoreProvider()
            )
            val builder =
                KeyGenParameterSpec.Builder(
                    privateKeyAlias,
                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                )
                    .setDigests(
                        KeyProperties.DIGEST_SHA256
                    )
                    .setKeySize(KEY_MODULUS_SIZE)
                    .setAttestationChallenge(CHALLENGE.toByteArray())
            keyPairGenerator.initialize(builder.build())
            val certChain = keyPairGenerator.generateKeyPair()
            Logger.d(
                TAG,
                "createdCertChain cost:" + (System.currentTimeMillis() - startTime) + "ms"
            )
            return certChain != null
        } catch (throwable: Throwable) {
            Logger.d(
                TAG,
                "createdCertChain failed, cost:" + (System.currentTimeMillis() - startTime) + "ms"
            )
            Logger.e(TAG, throwable)
            errorMsg = throwable.toString()
        }
        return false
    }

    /**
     * Lazy getter for the service-center chain; until a chain is found, each call reads the
     * keystore again. Unlike generateCertChain, it is not synchronized.
     */
    fun getCertChain(): String {
        if (certChain.isBlank()) {
            certChain = getCertChain(PRIVATE_KEY_ALIAS_SERVICE_CENTER)
        }
        return certChain
    }

    /**
     * Same lazy caching as getCertChain(), for the HiBoard alias.
     */
    fun getHiBoardCertChain(): String {
        if (hiBoardCertChain.isBlank()) {
            hiBoardCertChain = getCertChain(PRIVATE_KEY_ALIAS_HIBOARD)
        }
        return hiBoardCertChain
    }

    /**
     * Same lazy caching as getCertChain(), for the HOS alias.
     */
    fun getHosCertChain(): String {
        if (hosCertChain.isBlank()) {
            hosCertChain = getCertChain(PRIVATE_KEY_ALIAS_HOS)
        }
        return hosCertChain
    }

    /**
     * Same lazy caching as getCertChain(), for the smart-service alias.
     */
    fun getSmartCertChain(): String {
        if (smartCertChain.isBlank()) {
            smartCertChain = getCertChain(PRIVATE_KEY_ALIAS_SMART)
        }
        return smartCertChain
    }

    /**
     * Returns the last stored chain for a non-built-in alias without a keystore lookup; it is
     * empty until generateCertChain or getCertChains fills it.
     */
    fun getOtherCertChain(): String {
        return otherCertChain
    }

    /**
     * Text of the most recent failure; empty after a successful generateCertChain.
     */
    fun getErrorMsg(): String {
        return errorMsg
    }

    /**
     * Joins the alias's chain into blocks of begin tag, single-line Base64 body and end tag, with
     * no line breaks around the tags. Returns empty when the alias has no chain, has fewer than
     * CERT_COUNT certificates, or any step throws.
     */
    private fun getCertChain(privateKeyAlias: String): String {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "getCertChain low magic version.")
            return ""
        }
        var initCertChain = ""
        val startTime = System.currentTimeMillis()
        try {
            val keyStoreHuawei = KeyStore.getInstance(TYPE_OF_KEY_STORE)
            keyStoreHuawei.load(null)
            // 获取证书链的接口。
            val certChains = keyStoreHuawei.getCertificateChain(privateKeyAlias) ?: return ""
            if (certChains.size < CERT_COUNT) {
                return ""
            }
            val builder = StringBuilder()
            for (cert in certChains) {
                val base64Cert = Base64.encodeToString(cert.encoded, Base64.DEFAULT)
                builder.append(CERT_BEGIN_TAG)
                builder.append(PATTERN_FOR_REPLACE_ALL_BLANK_SPACE.matcher(base64Cert).replaceAll(""))
                builder.append(CERT_END_TAG)
            }
            // Drops the semicolon after the last end tag, so four certificates give four blocks
            // joined by three semicolons.
            initCertChain = builder.substring(0, builder.length - 1)
            Logger.d(TAG, "initCertChain cost:" + (System.currentTimeMillis() - startTime) + "ms")
        } catch (throwable: Throwable) {
            Logger.d(TAG, "initCertChain failed, cost:" + (System.currentTimeMillis() - startTime) + "ms")
            Logger.e(TAG, throwable)
        }
        return initCertChain
    }

    /**
     * Reads the chain right after key creation: built-in aliases go through their caching getters,
     * and other aliases through otherCertChain.
     */
    private fun getCertChains(privateKeyAlias: String): String {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "getCertChains low magic version.")
            return ""
        }
        when (privateKeyAlias) {
            PRIVATE_KEY_ALIAS_SERVICE_CENTER -> {
                return getCertChain()
            }

            PRIVATE_KEY_ALIAS_HIBOARD -> {
                return getHiBoardCertChain()
            }

            PRIVATE_KEY_ALIAS_HOS -> {
                return getHosCertChain()
            }

            PRIVATE_KEY_ALIAS_SMART -> {
                return getSmartCertChain()
            }
        }
        // When called from generateCertChain, the else branch there has just set otherCertChain
        // blank for this alias, so the new chain is read here.
        if (otherCertChain.isBlank()) {
            otherCertChain = getCertChain(privateKeyAlias)
        }
        return getOtherCertChain()
    }

    /**
     * Installs the provider and loads the key stored under the alias with no password. Returns
     * null on low version, when the alias is absent, or when any step throws; the result is meant
     * for signData.
     */
    fun getPrivateKey(privateKeyAlias: String): Key? {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "getPrivateKey low magic version.")
            return null
        }
        var privateKey: Key? = null
        try {
            val startTime = System.currentTimeMillis()
            install()
            val keyStoreHuawei = KeyStore.getInstance(TYPE_OF_KEY_STORE)
            keyStoreHuawei.load(null)
            // 获取私钥的接口。
            privateKey = keyStoreHuawei.getKey(privateKeyAlias, null)
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "signData cost(getPrivateKey):" + (endTime - startTime) + "ms")
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable)
        }
        return privateKey
    }

    /**
     * signData
     *
     * @param privateKey privateKey
     * @param data content
     * @return signed value
     */
    fun signData(privateKey: Key?, data: ByteArray): String {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "signData low magic version.")
            return ""
        }
        try {
            var startTime = System.currentTimeMillis()
            if (privateKey == null) {
                Logger.e(TAG, "signData: privateKey is null, Signature failed")
                return ""
            }
            // SHA256withECDSA from the same provider suits the EC signing keys that
            // createdCertChain generates.
            val signature = Signature.getInstance(ALGORITHM_NAME, HwUniversalKeyStoreProvider())
            var endTime = System.currentTimeMillis()
            Logger.d(TAG, "signData cost(getInstance):" + (endTime - startTime) + "ms")
            // 初始化Signature对象，并使用私钥进行数字签名的初始化操作。
            startTime = System.currentTimeMillis()
            // A key that is not a PrivateKey makes this cast throw, and the final Throwable catch
            // then returns an empty string.
            signature.initSign(privateKey as PrivateKey)
            endTime = System.currentTimeMillis()
            Logger.d(TAG, "signData cost(init signature):" + (endTime - startTime) + "ms")
            // 传入要签名的数据。
            startTime = System.currentTimeMillis()
            signature.update(data)
            endTime = System.currentTimeMillis()
            Logger.d(TAG, "signData cost(update):" + (endTime - startTime) + "ms")
            startTime = System.currentTimeMillis()
            // 计算签名结果。
            val sig = signature.sign()
            endTime = System.currentTimeMillis()

            // 把签名后的数据进行base64编码并打印输出到日志中。
            val base64EncodeSig = Base64.encodeToString(sig, Base64.NO_WRAP)
            Logger.d(
                TAG,
                "signData cost(sign()):${(endTime - startTime)}ms, data length:${data.size}, data:%s",
                base64EncodeSig
            )
            // NO_WRAP already gives one line, so this Base64 output needs no whitespace stripping,
            // unlike the other encoded values here.
            return base64EncodeSig
        } catch (exception: KeyStoreException) {
            Logger.e(TAG, exception)
        } catch (exception: IOException) {
            Logger.e(TAG, exception)
        } catch (exception: CertificateException) {
            Logger.e(TAG, exception)
        } catch (exception: NoSuchAlgorithmException) {
            Logger.e(TAG, exception)
        } catch (exception: UnrecoverableKeyException) {
            Logger.e(TAG, exception)
        } catch (exception: InvalidKeyException) {
            Logger.e(TAG, exception)
        } catch (exception: SignatureException) {
            Logger.e(TAG, exception)
        } catch (exception: NoSuchMethodException) {
            Logger.e(TAG, exception)
        } catch (exception: NoClassDefFoundError) {
            Logger.e(TAG, exception)
        } catch (exception: ProviderException) {
            Logger.e(TAG, exception)
        } catch (throwable: Throwable) {
            // Any other error, including ones the calls above do not declare, ends in the same
            // empty result.
            Logger.e(TAG, throwable)
        }
        return ""
    }
}
