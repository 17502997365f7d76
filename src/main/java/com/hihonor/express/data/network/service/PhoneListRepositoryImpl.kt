/*
 * Keeps the user's bound phone numbers in step between a remote service and two local Room
 * databases, storing each number encrypted under the "ALIAS_ACCOUNT" key. updatePhoneList is the
 * main path: it fetches the list, decrypts it with ServiceConfig.encryptionManager, replaces the
 * local phone table, records the count in an MMKV store and keeps the reminder number both in
 * memory and in the reminder table; when the server rejects the call or it fails, local copies are
 * served instead. The verify, bind, subscription and unbind calls encrypt the number for transport
 * and turn any exception from their network call into ExpressException with INTERFACE_ERROR. The
 * in-memory notificationPhoneNo is shared by updatePhoneList, updatePhoneSubscription and
 * getRemindPhone.
 */
package com.hihonor.express.data.network.service

import androidx.room.Room
import com.hihonor.express.data.database.PhoneMigration
import com.hihonor.express.data.database.dao.IPhoneListDao
import com.hihonor.express.data.database.dao.IRemindPhoneDao
import com.hihonor.express.data.database.db.PhoneListDb
import com.hihonor.express.data.database.db.RemindPhoneDb
import com.hihonor.express.data.database.enetity.PhoneEntity
import com.hihonor.express.data.database.enetity.RemindPhoneEntity
import com.hihonor.express.data.network.model.ExpressQuickBindPhone
import com.hihonor.express.data.network.model.PhoneJson
import com.hihonor.express.data.network.model.ResponseTemplate
import com.hihonor.express.data.network.model.ResponseTemplateNoSuccess
import com.hihonor.express.data.network.model.SendVerificationCodeRequest
import com.hihonor.express.data.network.model.UnbindRequest
import com.hihonor.express.data.network.model.VerifyAndBandRequest
import com.hihonor.express.presentation.model.ExpressResult
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AccountUtil
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.DispatcherHolder
import unnamed.ErrorType
import unnamed.ExpressException
import unnamed.PhoneRepository
import unnamed.ServiceConfig
import unnamed.ServiceRepository
import unnamed.UiCoroutineScope
import kotlinx.coroutines.launch

/**
 * getInstance in the companion hands out one shared instance, so the lazy DAOs, insertMutex and
 * notificationPhoneNo live as long as that instance.
 */
class PhoneListRepositoryImpl(clazz: Class<ExpressRetrofitService>) : ServiceRepository<ExpressRetrofitService>(clazz), PhoneRepository {

    /**
     * The database opens on first access; fallbackToDestructiveMigration means a version change
     * with no registered migration drops and recreates the tables, losing stored numbers, while
     * migration_1_2 carries version 1 data to version 2.
     */
    private val phoneDao: IPhoneListDao by lazy {
        val phoneListDb = Room.databaseBuilder(
            AppContextHolder.globalContext,
            PhoneListDb::class.java,
            "phone_list.db"
        )
            .fallbackToDestructiveMigration()
            .addMigrations(PhoneMigration().migration_1_2)
            .build()
        phoneListDb.getPhoneListDao()
    }
    /**
     * Holds the single reminder number in its own database; with no migrations registered, any
     * schema version change wipes it.
     */
    private val remindPhoneDao: IRemindPhoneDao by lazy {
        val remindPhoneDb = Room.databaseBuilder(
            AppContextHolder.globalContext,
            RemindPhoneDb::class.java,
            "RemindPhoneDb.db"
        )
            .fallbackToDestructiveMigration()
            .build()
        remindPhoneDb.getRemindPhoneDao()
    }
    /**
     * Taken around the bulk phone-table replacement and the reminder-table rewrite in
     * updatePhoneList so two refreshes cannot interleave their delete and insert steps.
     */
    private val insertMutex: Mutex = Mutex()


    /**
     * All three steps share one runCatching, so a failure in an earlier step skips the later ones
     * and is only logged, never thrown.
     */
    override suspend fun deleteAllPhone() {
        runCatching {
            phoneDao.deleteAll()
            remindPhoneDao.deleteAll()
            deletePhoneNum()
        }.onFailure {
            AppLogger.error("deleteAllPhone error:$it")
        }
    }

    override suspend fun deleteSinglePhone(phone: String) {
        // Rows hold ciphertext, so every row is decrypted to compare; each matching row is
        // deleted, duplicates included, and a null list deletes nothing.
        phoneDao.getPhoneList()?.forEach {
            if (EncryptionUtils.decrypt("ALIAS_ACCOUNT", it.phone) == phone) {
                phoneDao.delete(it)
            }
        }
    }

    override suspend fun insertSinglePhone(phone: String) {
        // Existing rows for the same number are removed first, so repeated calls leave exactly one
        // row for it.
        phoneDao.getPhoneList()?.forEach {
            if (EncryptionUtils.decrypt("ALIAS_ACCOUNT", it.phone) == phone) {
                phoneDao.delete(it)
            }
        }
        val encrypt =
            EncryptionUtils.encrypt("ALIAS_ACCOUNT", phone)
        // The string template stores the text "null" if encrypt returns null.
        phoneDao.insert(PhoneEntity("$encrypt"))
    }

    /**
     * Decrypts each row in stored order, skipping null, empty and repeated values: rows decrypting
     * to "a", "", "a", "b" yield ["a", "b"]. An exception stops the loop and the numbers gathered
     * so far are returned.
     */
    override suspend fun localPhoneList(): List<String> {
        val listPhoneString = mutableListOf<String>()
        try {
            phoneDao.getPhoneList()?.forEach {
                val phoneStr: String? =
                    EncryptionUtils.decrypt("ALIAS_ACCOUNT", it.phone)
                if (!phoneStr.isNullOrEmpty() && !listPhoneString.contains(phoneStr)) {
                    listPhoneString.add(phoneStr)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e.message)
        }

        return listPhoneString
    }

    /**
     * The DAO yields at most one entity here; the result is its decrypted number, or null when the
     * table is empty or any step throws.
     */
    suspend fun localRemindPhone() = runCatching {
        remindPhoneDao.getAll()?.let {
            val phone = EncryptionUtils.decrypt("ALIAS_ACCOUNT", it.remindPhone)
            return@runCatching phone
        }
        null
    }.onFailure {
        AppLogger.error("localRemindPhone error:$it")
    }.getOrNull()

    /**
     * Returns the first row whose decrypted value equals phone, or null when none does or the list
     * is null.
     */
    override suspend fun querySinglePhone(phone: String): PhoneEntity? {
        phoneDao.getPhoneList()?.forEach {
            val localPhone = EncryptionUtils.decrypt("ALIAS_ACCOUNT", it.phone)
            if (localPhone == phone) {
                return it
            }
        }
        return null
    }

    override suspend fun updatePhoneList(): ExpressResult<List<String>> {
        AppLogger.info("updatePhoneList")
        val result = ExpressResult<List<String>>()
        runCatching {
            // A network exception becomes ExpressException, which the outer runCatching catches,
            // so result.code is never set from a response in that case.
            val response: ResponseTemplate<PhoneJson> = try {
                getService().queryPhoneListAsync()
            } catch (e: Exception) {
                LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
                throw ExpressException(ErrorType.INTERFACE_ERROR)
            }
            result.code = response.code
            result.massage = response.cnMessage

            if (result.code == "1") {
                val phoneJson = response.data
                val encryptedPhoneNum = phoneJson?.phoneNumbers
                // Blank or missing reminder numbers become null; a null encryptionManager also
                // yields null.
                notificationPhoneNo = if (phoneJson?.notificationPhoneNo.isNullOrEmpty()) {
                    null
                } else {
                    ServiceConfig.encryptionManager?.decryptMsg(phoneJson?.notificationPhoneNo!!)
                }

                // A number that fails to decrypt, or a missing encryptionManager, becomes "", so
                // the list keeps the server's length.
                val phoneNumber = encryptedPhoneNum?.map {
                    ServiceConfig.encryptionManager?.decryptMsg(it) ?: ""
                }
                if (phoneNumber?.size == 0) {
                    phoneDao.deleteAll()
                    remindPhoneDao.deleteAll()
                    savePhoneNum(0)
                    AppLogger.info("updatePhoneList,phoneNumber.size = 0,delete all data")
                }
                insertDataToDao(phoneNumber)

                savePhoneNum(phoneNumber?.size ?: -1)

                // The reminder row is replaced only for a non-empty number; an empty one sets
                // notificationPhoneNo to null but leaves the old row in place.
                insertMutex.withLock {
                    val localRemindPhone = notificationPhoneNo
                    if (!localRemindPhone.isNullOrEmpty()) {
                        remindPhoneDao.deleteAll()
                        remindPhoneDao.insert(
                            RemindPhoneEntity(
                                EncryptionUtils.encrypt(
                                    "ALIAS_ACCOUNT",
                                    localRemindPhone
                                ).toString()
                            )
                        )
                    }
                }
                AppLogger.info("updatePhoneList,phoneNumber.size = ${phoneNumber?.size}")
                result.data = phoneNumber
            } else {
                // Server rejected the request: fall back to the locally stored numbers
                AppLogger.info("express updatePhoneList error : " + result.massage)
                // The count written here is the size of the local list, not -1.
                val localList = localPhoneList()
                result.data = localList
                notificationPhoneNo = localRemindPhone()
                savePhoneNum(localList.size)
            }
        }.onFailure {
            savePhoneNum(-1)
            AppLogger.error("error:%s", it)
            result.data = localPhoneList()
            notificationPhoneNo = localRemindPhone()
            if (result.code != "1" || !result.isSuccess()) {
                savePhoneNum(-1)
                AppLogger.info("express updatePhoneList error : " + result.massage)
            }
        }
        return result
    }

    /**
     * Returns the server's code unchanged; a code other than "1" or a false success flag is only
     * logged, leaving the decision to the caller.
     */
    @Throws(InterruptedException::class, ExpressException::class)
    override suspend fun getVerificationSend(phoneNum: String): String {
        val encryptedPhoneNum = ServiceConfig.encryptionManager?.encryptMsg(phoneNum)
        try {
            val responseTemplateNoSuccess = getService().queryVerificationCodeSend(
                SendVerificationCodeRequest(
                    encryptedPhoneNum
                )
            )
            if (responseTemplateNoSuccess.code != "1" || responseTemplateNoSuccess.success == false) {
                AppLogger.info("express getVerificationSend error : " + responseTemplateNoSuccess.cnMessage)
            }
            return responseTemplateNoSuccess.code
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
    }

    /**
     * A null code comes back as "", and a rejection is only logged.
     */
    @Throws(InterruptedException::class, ExpressException::class)
    override suspend fun verifyAndBindPhone(phoneNum: String, verifyCode: String): String {
        val encryptedPhoneNum = ServiceConfig.encryptionManager?.encryptMsg(phoneNum)
        val result: ResponseTemplate<*> = try {
            getService().verifyAndBindPhone(
                VerifyAndBandRequest(
                    encryptedPhoneNum,
                    verifyCode
                )
            )
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
        AppLogger.debug(result.toString())
        if (result.code != "1" || result.success == false) {
            AppLogger.info("express verifyAndBindPhone error : " + result.cnMessage)
        }

        return result.code ?: ""
    }

    /**
     * Reuses the verify-and-bind endpoint with no verification code and the
     * "UPDATE_PHONE_SUBSCRIPTION" value.
     */
    @Throws(InterruptedException::class, ExpressException::class)
    override suspend fun updatePhoneSubscription(phoneNum: String): String {
        val encryptedPhoneNum = ServiceConfig.encryptionManager?.encryptMsg(phoneNum)
        val result: ResponseTemplate<*> = try {
            getService().verifyAndBindPhone(
                VerifyAndBandRequest(
                    encryptedPhoneNum,
                    null,
                    "UPDATE_PHONE_SUBSCRIPTION"
                )
            )
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
        if (result.code == "1") {
            // The in-memory number changes at once, while the table rewrite is launched on the IO
            // dispatcher and may finish after this function returns; that rewrite does not take
            // insertMutex.
            notificationPhoneNo = phoneNum
            UiCoroutineScope.launch(DispatcherHolder.ioDispatcher) {
                remindPhoneDao.deleteAll()
                remindPhoneDao.insert(
                    RemindPhoneEntity(
                        EncryptionUtils.encrypt(
                            "ALIAS_ACCOUNT",
                            phoneNum
                        ).toString()
                    )
                )
            }
        } else {
            AppLogger.info("express verifyAndBindPhone error : " + result.cnMessage)
        }

        return result.code ?: ""
    }

    /**
     * True only when the code is "1"; the success flag affects logging alone.
     */
    @Throws(InterruptedException::class, ExpressException::class)
    override suspend fun quickBindHonorPhone(phoneNum: String): Boolean {
        val encryptedPhoneNum = ServiceConfig.encryptionManager?.encryptMsg(phoneNum)
        val result: ResponseTemplateNoSuccess<*>
        try {
            result = getService().queryQuickBindHonorPhoneAsync(
                ExpressQuickBindPhone(
                    encryptedPhoneNum
                )
            )
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
        AppLogger.debug(result.toString())
        if (result.code != "1" || result.success == false) {
            AppLogger.info("express quickBindHonorPhone error : " + result.cnMessage)
        }
        return result.code == "1"
    }

    /**
     * The result follows the success flag, with a null flag read as false, whereas
     * quickBindHonorPhone goes by the code.
     */
    @Throws(InterruptedException::class, ExpressException::class)
    override suspend fun unbindPhone(phoneNum: String): Boolean {
        val encryptedPhoneNum = ServiceConfig.encryptionManager?.encryptMsg(phoneNum)
        val result: ResponseTemplate<*>
        try {
            result = getService().unbindByPhone(
                UnbindRequest(
                    encryptedPhoneNum
                )
            )
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:" + e.message)
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
        AppLogger.debug(result.toString())
        if (result.code != "1" || result.success == false) {
            AppLogger.info("express unbindPhone error : " + result.cnMessage)
        }
        return result.success ?: false
    }

    /**
     * Reads only the in-memory value, which stays null until updatePhoneList or
     * updatePhoneSubscription sets it; the reminder table is not consulted.
     */
    override fun getRemindPhone(): String? {
        return notificationPhoneNo
    }

    /**
     * A null or empty list leaves the table untouched; otherwise the delete and bulk insert run
     * under the lock, so the table ends up holding exactly the given numbers, encrypted.
     */
    private suspend fun insertDataToDao(expressList: List<String>?) {
        insertMutex.withLock {
            if (!expressList.isNullOrEmpty()) {
                val phoneEntity = mutableListOf<PhoneEntity>()
                phoneDao.deleteAll()
                expressList.forEach { phone ->
                    val encryptPhone =
                        EncryptionUtils.encrypt("ALIAS_ACCOUNT", phone)
                    phoneEntity.add(PhoneEntity("$encryptPhone"))
                }
                phoneDao.insert(phoneEntity)
            }
        }
    }

    /**
     * Plain decrypted reminder number, held only in memory.
     */
    private var notificationPhoneNo: String? = null

    /**
     * Writes the count to the multi-process MMKV store "express_phone"; updatePhoneList passes -1
     * when the server list was null or the refresh threw. The user ID is saved in the AccountUtil
     * callback, possibly after this returns.
     */
    private fun savePhoneNum(phoneNum: Int) {
        val phoneMMKV = MMKV.mmkvWithID("express_phone", MMKV.MULTI_PROCESS_MODE)
        phoneMMKV.encode("express_phone_number", phoneNum)
        AccountUtil.requestAccountField(AccountUtil.AccountInfoField.UserID, true) {
            phoneMMKV.encode("express_user_id", it)
            AppLogger.info("mmkv save userId=$it")
        }
        AppLogger.info("mmkv save phone count")
    }


    private fun deletePhoneNum() {
        val phoneMMKV = MMKV.mmkvWithID("express_phone", MMKV.MULTI_PROCESS_MODE)
        // clearAll removes every key in the store, including the saved user ID.
        phoneMMKV.clearAll()
        AppLogger.info("clear mmkv phone count")
    }

    companion object {

        /**
         * Volatile so a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var instance: PhoneListRepositoryImpl? = null

        /**
         * Double-checked locking: clazz is used only by the first call that creates the instance,
         * and later calls return it whatever class they pass.
         */
        fun getInstance(clazz: Class<ExpressRetrofitService>): PhoneListRepositoryImpl {
            return instance ?: synchronized(PhoneListRepositoryImpl::class.java) {
                instance ?: PhoneListRepositoryImpl(clazz).also { instance = it }
            }
        }
    }
}
