/*
 * Binds, unbinds and lists a user's phone numbers through a PhoneService built on a remote
 * repository, and saves a number locally only after the remote side confirms the bind. Results
 * come back as strings where "1" means success, or as booleans, and repository failures are caught
 * and turned into fallback values such as "-1", "" or false. After a bind or unbind succeeds, the
 * DataServiceControl refreshes card data, or clears data and exits once the last number is gone.
 * One instance is shared through getInstance, so the control passed on the first call is the one
 * kept.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import com.hihonor.express.data.database.enetity.PhoneEntity
import com.hihonor.express.data.network.service.ExpressRetrofitService
import com.hihonor.express.data.network.service.PhoneListRepositoryImpl
import com.hihonor.express.presentation.model.ExpressResult
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneManager(private val dataServiceControl: DataServiceControl) :
    PhoneVerificationService {
    /**
     * Built once per instance, so every method shares the same repository and local store.
     */
    private val phoneRepository =PhoneService(
            PhoneListRepositoryImpl.getInstance(ExpressRetrofitService::class.java)
    )

    /**
     * 发送短信验证码
     */
    override suspend fun getVerificationSend(phoneNum: String): String {
        return try {
            phoneRepository.sendVerificationCode(phoneNum)
        } catch (thr: Throwable) {
            AppLogger.info("getVerificationSend error $thr")
            "-1"
        }
    }

    /**
     * 快速绑定手机号, 成功后保存到本地
     */
    override suspend fun checkPhoneNumber(phoneNum: String): Boolean =
        try {
            val isSuccess = phoneRepository.quickBindPhone(phoneNum)
            AppLogger.info("quickBindPhone isSuccess : $isSuccess")
            // This return leaves the whole function, so a number the server refused is never saved
            // locally.
            if (!isSuccess) {
                return false
            }
            phoneRepository.insertPhone(phoneNum)
            true
        } catch (throwable: Throwable) {
            AppLogger.info("quickBindPhone error $throwable")
            false
        }

    // 从本地拿取已绑定手机号
    override suspend fun getPhoneNumbers(): List<String> {
        // A missing local list becomes an empty list, so callers never get null.
        return phoneRepository.getLocalPhoneList() ?: arrayListOf()
    }

    // 从后端拿取已绑定手机号
    override suspend fun fetchPhoneNumbers(): ExpressResult<List<String>> {
        return try {
            phoneRepository.updatePhoneList()
        } catch (e: Exception) {
            // Any exception from the refresh gives a default ExpressResult instead of propagating.
            ExpressResult()
        }
    }

    /**
     * 传入验证码绑定手机号, 如果返回1则刷新数据
     */
    override suspend fun verifyPhoneCode(phoneNumber: String, verifyCode: String): String {
        AppLogger.info("addDataForBindPhone")
        val bindSuccess = insertLocalPhoneEntity(phoneNumber, verifyCode)
        // Only "1" triggers a refresh; any other code, including "" after a caught exception, is
        // passed back unchanged.
        if (bindSuccess == "1") {
            dataServiceControl.updateCardData()
        }
        return bindSuccess
    }

    /**
     * 查询本地手机号, 不为空则调用解绑接口, 成功后根据剩余数量刷新或重置数据
     */
    override suspend fun isPhoneBound(phoneNumber: String): Boolean {
        AppLogger.info("deleteDataForUnbindPhone")
        // A missing entry becomes a blank-phone entity, so the blank check below covers both a
        // missing and a blank stored number.
        val phoneEntity = phoneRepository.queryPhone(phoneNumber) ?: PhoneEntity("")
        // The count is read before the unbind, so it still includes this number: with 2 stored, 2
        // > 1 and the data is refreshed for the one left; with 1 stored, nothing remains, so data
        // is cleared.
        val sendCount = getSendCount()
        return if (phoneEntity.phone.isBlank()) {
            false
        } else {
            if (deleteRemotePhoneInfo(phoneEntity)){
                if (sendCount > 1) {
                    dataServiceControl.updateCardData()
                } else {
                    dataServiceControl.clearDataAndExit()
                }
                true
            }else{
                false
            }
        }
    }

    override suspend fun getSendCount(): Int {
        val localPhoneList = phoneRepository.getLocalPhoneList()
        return localPhoneList?.size ?: 0
    }

    override fun setSendCallback(callback: PopCallback<Boolean, Int>) {
        // The size is counted on the IO dispatcher and delivered on the main thread, and the first
        // argument is always true.
        GlobalScope.launch(Dispatchers.IO) {
            val size = getPhoneNumbers().size
            MainScope().launch {
                callback.onCallbackResult(true, size)
            }
        }
    }

    suspend fun insertLocalPhoneEntity(phoneNum: String, verifyCode: String): String {
        // Stays "" when the call throws, so the caller then sees neither "1" nor a server code.
        var bindSuccess = ""
        // 通过调用绑定接口, 入参手机号和验证码
        try {
            bindSuccess =
                phoneRepository.verifyAndBindPhone(phoneNum, verifyCode)
        } catch (e: Exception) {
            AppLogger.error("insertLocalPhoneEntity exception: ${e.message}")
        }
        if (bindSuccess == "1") {
            phoneRepository.insertPhone(phoneNum)
        }
        return bindSuccess
    }

    /**
     * 更新手机号订阅信息
     */
    override suspend fun updatePhoneSubscription(phoneNumber: String): String {
        var updatePhoneSubscriptionSuccess =""
        try {
            updatePhoneSubscriptionSuccess =
                phoneRepository.updatePhoneSubscription(phoneNumber)
        } catch (e: Exception) {
            AppLogger.error("updatePhoneSubscription exception: ${e.message}")
        }
        // The success check only logs; the value returned is the same either way.
        if (updatePhoneSubscriptionSuccess == "1") {
            AppLogger.error("updatePhoneSubscription success")
        }
        return updatePhoneSubscriptionSuccess
    }

    override fun getRemindPhone(): String? {
        return phoneRepository.getRemindPhone()
    }


    override suspend fun deleteAll() {
        phoneRepository.deleteAllPhones()
    }

    companion object {
        @Volatile
        private var instance: PhoneVerificationService? = null

        /**
         * 提供线程安全的单例实例
         */
        fun getInstance(dataServiceControl: DataServiceControl): PhoneVerificationService {
            // Double-checked locking with the volatile field creates a single instance; later
            // calls ignore their argument.
            return instance ?: synchronized(this) {
                instance ?: PhoneManager(dataServiceControl).also {
                    instance = it
                }
            }
        }
    }


    /**
     * 解密手机号后调用解绑接口, 成功后删除该手机号
     */
    suspend fun deleteRemotePhoneInfo(encryptedPhone: PhoneEntity): Boolean {
        return withContext(Dispatchers.IO){ val deleteSuccess = try {
            // The stored phone is encrypted, so it is decrypted before being sent to the unbind
            // call.
            val deEncryptPhone = EncryptionUtils.decrypt("ALIAS_ACCOUNT", encryptedPhone.phone).toString()
            if (phoneRepository.unbindPhone(deEncryptPhone)) {
                val deEncryptDeletePhone = EncryptionUtils.decrypt("ALIAS_ACCOUNT", encryptedPhone.phone).toString()
                phoneRepository.deletePhone(deEncryptDeletePhone)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any exception, including a failed decryption, gives false, so isPhoneBound reports
            // false and no data is refreshed.
            false
        }
            deleteSuccess
        }
    }



}
