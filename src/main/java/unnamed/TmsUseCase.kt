/*
 * Keeps privacy-consent state in two places: a local Room table of records keyed by account and
 * type, and remote agreement calls made through AmsPrivacyApi. The callback methods launch on
 * UiCoroutineScope with the default dispatcher. They log any exception and hand the response, or
 * null or false, to the callback on the main thread. The local methods share one lazily built DAO,
 * so the database opens on the first local read or write. getLocalAmsData and getChangeNotice
 * suspend in the caller's coroutine and return null on failure instead of using a callback.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.privacyprotocol.database.db.PrivacyCtrlDb
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSChangeNoticeRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataListResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataNoticeResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDeleteWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSNoticeInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSQueryWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveSignBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionArgInfo
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionInfoBean
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import kotlinx.coroutines.launch

class TmsUseCase(private val tmsRepository: AmsPrivacyApi) {

    //延迟初始化 Dao 实例
    private val daoLazy: Lazy<PrivacyRecordDao> = lazy {
        // Nothing is opened until getDao() first reads this lazy value. Because of the destructive
        // fallback, stored consent records can vanish after a schema change with no migration
        // path.
        Room.databaseBuilder(
            AppContext.application,
            PrivacyCtrlDb::class.java,
            "privacy_record.db"
        ).addMigrations(PrivacyMigrations().Migration)
            .fallbackToDestructiveMigration() // 如果迁移失败，销毁并重建数据库
            .build().getPrivacyCtrlDao()
    }

    //获取放到数据库中的记录
    suspend fun getLocalAmsData(accountId: String, type: String): PrivacyRecord? {
        // Exceptions, including a failed database open inside the lazy block, become null, so a
        // caller cannot tell a missing record from a failed read.
        return runCatching {
            getDao()?.getByAccountAndType(accountId, type)
        }.getOrElse {
            Logger.e(TAG, it)
            null
        }
    }

    //插入数据库
    fun insertData(
        result: String,
        resultOrign: Boolean,
        type: String,
        secretAccountId: String,
        accountKeyOrign: String?
    ) {
        // Only the boolean is logged; the account values stay out of the log.
        Logger.d(
            TAG, "PrivacyControlManager....insertData:%s",
            resultOrign
        )
        // The record is built before the coroutine starts, so its timestamp is the call time. This
        // local result shadows the string parameter of the same name.
        val result = PrivacyRecord(
            type,
            result,
            System.currentTimeMillis(),
            resultOrign,
            secretAccountId
        )
        // Fire-and-forget: the method returns before any row is touched, and failures are only
        // logged.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            runCatching {
                //先读取出所有的数据，读取不到时不插入
                val localList = getDao()?.getAll() ?: return@runCatching
                // An empty list skips the loop and still reaches the insert; only a null list
                // skips the insert.
                localList.forEach { localData ->
                    if (secretAccountId == accountKeyOrign) {
                        // This delete does not depend on localData, so the same delete runs once
                        // per stored row; with three rows it runs three times.
                        getDao()?.deleteByAccountAndType(secretAccountId, type)
                    } else {
                        // Each stored accountId is decrypted under the ALIAS_ACCOUNT alias and
                        // compared with the original key, so an older row for this type is removed
                        // before the new one goes in. A decrypt exception ends the loop and skips
                        // the insert.
                        if (EncryptionUtils.decrypt(ALIAS_ACCOUNT, localData.accountId) == accountKeyOrign) {
                            //根据登录数据库中的id和自己现在传进来的id 对比，删除旧变量
                            getDao()?.deleteByAccountAndType(localData.accountId, type)
                        }
                    }
                }
                //最后把数据统一插入
                getDao()?.insert(result)
            }.onFailure {
                // The failure is only logged here; the caller is not told.
                Logger.e(TAG, it)
            }
        }
    }

    fun deleteWithoutLoginSign(
        request: AMSDeleteWithoutLoginRequest,
        callback: (result: Boolean) -> Unit
    ) {
        // The callback gets false both when the call throws and when it returns null.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val response = runCatching {
                tmsRepository.deleteWithoutLogin(request)
            }.onFailure {
                Logger.e(TAG, it)
            }.getOrDefault(false)
            // The hop to the main thread lets the callback touch UI.
            MainThreadUtils3.instance.launchOnMain {
                callback.invoke(response ?: false)
            }
        }
    }

    //同意隐私版本
    fun isSigned(
        request: AMSSaveSignBean,
        callback: (result: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit
    ) {
        // This sends saveSign; the callback receives the response, or null if the call threw.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val response = runCatching {
                tmsRepository.saveSign(request)
            }.onFailure {
                Logger.e(TAG, it)
            }.getOrNull()
            MainThreadUtils3.instance.launchOnMain {
                callback.invoke(response)
            }
        }
    }

    //未登录 同意隐私版本
    fun isWithoutLoginSigned(
        request: AMSSaveWithoutLoginRequest,
        callback: (result: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit
    ) {
        // This is the same flow as isSigned, but it goes through saveWithoutLogin.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val response = runCatching {
                tmsRepository.saveWithoutLogin(request)
            }.onFailure {
                Logger.e(TAG, it)
            }.getOrNull()
            MainThreadUtils3.instance.launchOnMain {
                callback.invoke(response)
            }
        }
    }

    //读取隐私版本
    fun signRecord(
        request: AMSVersionArgInfo,
        callback: (result: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit
    ) {
        // This queries version info; null reaches the callback on any exception.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val response = runCatching {
                tmsRepository.queryVersionInfo(request)
            }.onFailure {
                Logger.e(TAG, it)
            }.getOrNull()
            MainThreadUtils3.instance.launchOnMain {
                callback.invoke(response)
            }
        }
    }

    //未登录 读取隐私版本
    fun signWithoutLoginRecord(
        request: AMSQueryWithoutLoginRequest,
        callback: (result: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit
    ) {
        // This queries sign state without login; null reaches the callback on any exception.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val response = runCatching {
                tmsRepository.queryWithoutLogin(request)
            }.onFailure {
                Logger.e(TAG, it)
            }.getOrNull()
            MainThreadUtils3.instance.launchOnMain {
                callback.invoke(response)
            }
        }
    }

    //获取Dao实例
    private fun getDao() = daoLazy.value

    suspend fun getChangeNotice(requestData: AMSChangeNoticeRequest): ResponseTemplate<AMSDataNoticeResponse<AMSNoticeInfoResponseBean>>? {
        return runCatching {
            // The whole request is logged at info level through its string form.
            Logger.i(TAG, "getChangeNotice request $requestData")
            tmsRepository.changeNotice(requestData)
        }.getOrElse {
            Logger.e(TAG, it)
            null
        }
    }

    companion object {
        private const val TAG = "TmsUseCase"
        /**
         * This is the key alias passed to EncryptionUtils.decrypt when stored account ids are
         * compared in insertData.
         */
        private const val ALIAS_ACCOUNT = "ALIAS_ACCOUNT"
    }
}
