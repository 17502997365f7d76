/*
 * Stores account data in a multi-process MMKV store with ID "account", opened on first use and
 * kept in cache. Every accessor goes through the mmkv getter. When the store could not be opened,
 * writes do nothing and reads return null, an empty string or 0. The last account id and phone
 * number are kept encrypted under alias "ALIAS_ACCOUNT" and decrypted on read. Account info is
 * kept as JSON, and saving it normally also stores an expiration time. Several saves and deletes
 * finish on a background coroutine or callback, so a read made right after them can still see the
 * old value.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.toJson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountLocalDataHelper {

    /**
     * Stays null after a failed open, so the next access tries to open the store again.
     */
    private var cache: MMKV? = null
    /**
     * Evaluated on every access; it only opens the store while cache is still null.
     */
    private val mmkv get() = getMMKVInstance()

    private fun getMMKVInstance(): MMKV? {
        return try {
            if (cache == null) {
                cache = MMKV.mmkvWithID("account", MMKV.MULTI_PROCESS_MODE)
            }
            cache
        } catch (e: Exception) {
            Logger.e("AccountLocalDataHelper", e)
            null
        }
    }

    fun getAppId(): String? {
        return mmkv?.decodeString("servicecenter.appid")
    }

    fun setAppId(appId: String?) {
        mmkv?.encode("servicecenter.appid", appId)
    }

    fun getCountryCode(): String {
        // A missing key and an unavailable store both give an empty string.
        return mmkv?.decodeString("countryCode") ?: ""
    }

    fun setCountryCode(countryCode: String) {
        mmkv?.encode("countryCode", countryCode)
    }

    private suspend fun saveExpirationTime(expirationTime: Long) {
        mmkv?.encode("expirationTime", expirationTime)
    }

    suspend fun getExpirationTime(): Long {
        // Returns 0 when no expiration was ever saved or the store is unavailable.
        return mmkv?.decodeLong("expirationTime", 0L) ?: 0L
    }


    fun saveLastAccountId(lastAccountId: String) {
        // the encrypted id is stored once the asynchronous encryption completes
        EncryptionUtils.encryptAsync("ALIAS_ACCOUNT", lastAccountId) {
            mmkv?.encode("lastAccountId", it)
        }
    }

    suspend fun getLastAccountId(): String? {
        // A missing or blank stored value returns an empty string instead of null; only non-blank
        // values are decrypted.
        return mmkv?.decodeString("lastAccountId").let {
            if (it.isNullOrBlank()) {
                ""
            } else {
                EncryptionUtils.decrypt("ALIAS_ACCOUNT", it)
            }
        }
    }


    suspend fun saveAccountInfo(accountInfo: AccountInfo?, needSetExpirationTime: Boolean = true) {
        Logger.d("AccountLocalDataHelper", "saveAccountInfo getMMKVInstance $mmkv")
        // A null accountInfo is still passed to encode as null rather than skipped.
        mmkv?.encode(
            "accountInfo",
            if (accountInfo == null) {
                null
            } else {
                toJson(accountInfo)
            }
        )
        if (needSetExpirationTime) {
            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, so the expiry lands 48 hours after the
            // save; the product fits in Int before it is added to the Long time.
            saveExpirationTime(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000)
        }
    }

    suspend fun getAccountInfo(): AccountInfo? {
        return mmkv?.decodeString("accountInfo").let {
            if (it.isNullOrBlank()) {
                null
            } else {
                MoshiUtils.fromJson(it, AccountInfo::class.java)
            }
        }
    }

    /**
     * Same decoding as getAccountInfo but not suspending, so it can be called outside a coroutine.
     */
    fun getAccountInfoNow(): AccountInfo? {
        return mmkv?.decodeString("accountInfo").let {
            if (it.isNullOrBlank()) {
                null
            } else {
                MoshiUtils.fromJson(it, AccountInfo::class.java)
            }
        }
    }

    fun savePhoneNumber(phoneNumber: String) {
        // Each call launches on a new Default-dispatcher scope and returns at once, so the number
        // may not be stored yet when this function returns.
        CoroutineScope(Dispatchers.Default).launch {
            val encryptedPhone =
                EncryptionUtils.encrypt("ALIAS_ACCOUNT", phoneNumber)
            mmkv?.encode("phoneNumber", encryptedPhone.toString())
        }
    }

    fun getPhoneNumber(): String? {
        return mmkv?.decodeString("phoneNumber").let {
            // Same handling as getLastAccountId: an absent or blank value yields "", not null.
            if (it.isNullOrBlank()) "" else EncryptionUtils.decrypt("ALIAS_ACCOUNT", it)
        }
    }

    fun deletePhoneNumber() {
        CoroutineScope(Dispatchers.Default).launch {
            mmkv?.removeValueForKey("phoneNumber")
        }
    }

    fun deleteLastAccountId() {
        CoroutineScope(Dispatchers.Default).launch {
            mmkv?.removeValueForKey("lastAccountId")
        }
    }

    suspend fun clearCache(){
        // Wipes every key of the "account" store, including app id, country code and expiration
        // time.
        mmkv?.clear()
    }

    suspend fun removeAccountKeys(arrKeys: Array<String>) {
        // Removes only the given keys and leaves the rest of the store intact.
        mmkv?.removeValuesForKeys(arrKeys)
    }
}
