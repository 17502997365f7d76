/*
 * Keeps one shared instance that loads express-delivery cards and bound phone numbers on IO
 * coroutines and publishes each result to a LiveData on the main thread. A full refresh compares
 * the local and remote express lists to decide whether and how the data changed. A resident
 * refresh builds a snapshot from local queries only. loadState and residentState track refresh
 * progress, while the deleting counter covers the clear operations, which wipe both repositories.
 */
package unnamed

import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.model.ExpressResult
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.RomUtils
import com.hihonor.servicecore.utils.SPUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ServiceControlManager : DataServiceControl {

    // 0: 未加载, 1: 加载中, 2: 加载完成
    private var loadState = 0

    private val remoteRepository: PhoneVerificationService = PhoneManager.getInstance(this)

    private val localRepository: ExpressDataSource = ExpressListManager.getInstance(this)

    private val liveData = MutableLiveData<CardListChange>()

    /**
     * Latest snapshot, built on the IO coroutine and posted from the main-thread block; it starts
     * with zero phones, an empty list and no change.
     */
    private var cardData: CardListChangeInfo = CardListChangeInfo(0, mutableListOf(), false)

    /**
     * Set to 1 while a resident refresh runs and 2 once it is published; the code shown never
     * resets it to 0.
     */
    private val residentState = AtomicInteger()

    /**
     * A counter rather than a flag, so overlapping clearDataAndExit and cleanCache calls keep
     * isDeleting true until every one has finished.
     */
    private val deleting = AtomicInteger()

    override val cardLiveData: MutableLiveData<CardListChange>
        get() = liveData

    companion object {
        @Volatile
        private var instance: DataServiceControl? = null

        fun getInstance(): DataServiceControl {
            // The second null check inside the lock makes two racing callers create only one
            // instance.
            return instance ?: synchronized(this) {
                instance ?: ServiceControlManager().also { instance = it }
            }
        }
    }

    override fun isLoading(): Boolean {
        return isCardLoading() || isResidentLoading()
    }

    /**
     * 是否有列表在刷新
     */
    override fun isCardLoading(): Boolean {
        return loadState == 1
    }

    /**
     * 常驻卡片是否在刷新
     */
    fun isResidentLoading(): Boolean {
        return residentState.get() == 1
    }

    override fun updateCardData(
        isShowLoadingTip: Boolean,
        needToSendBroadcast: Boolean,
        callback: ResultCallback13<Boolean, Any?>?
    ) {
        // A call made while a list refresh is running is dropped unless isShowLoadingTip is true;
        // in that case a second refresh is launched alongside the first.
        if (isCardLoading() && !isShowLoadingTip) {
            AppLogger.error("updateCardData isLoading cancel")
            return
        }
        var phones: ExpressResult<List<String>>? = null
        var localList: List<CardListBeanItem>? = null
        var remoteResult: ExpressResult<List<CardListBeanItem>>? = null
        var dataChange = false
        // Set before the launch, so isCardLoading is already true when this method returns.
        loadState = 1
        GlobalScope.launch(Dispatchers.IO) {
            AppLogger.info("updateCardData..........?time")
            try {
                // The three fetches run one after another. Any exception goes to the catch, which
                // publishes a phone count of -1 with the changed flag set.
                coroutineScope {
                    // 远程电话号码请求
                    phones = remoteRepository.fetchPhoneNumbers()
                    // 本地快递请求
                    localList = localRepository.queryLocalExpressList()
                    // 远程快递请求
                    remoteResult = localRepository.queryAllExpressResults()
                    SPUtils.deleteAll(globalContext, "spResetExpressName")
                    AppLogger.info("updateCardData ${localList != remoteResult?.data};" +
                            " needToSendBroadcast: ${needToSendBroadcast}")
                    // For example, equal local and remote lists with needToSendBroadcast false
                    // give false.
                    dataChange= (localList != remoteResult?.data) || needToSendBroadcast
                    val phoneSize = phones?.data?.size ?: 0
                    val data = remoteResult?.data?.toMutableList() ?: mutableListOf()
                    val changeType = getExpressChangeType(localList, phones?.data, remoteResult?.data, needToSendBroadcast)
                    cardData = CardListChangeInfo(phoneSize, data, dataChange, changeType)
                }
            } catch (e: Exception) {
                AppLogger.error("updateCardData exception: $e")
                cardData = CardListChangeInfo(-1, mutableListOf(), true)
            }

            MainScope().launch {
                // Counts as a refresh if either the phone fetch or the express fetch reports
                // success; the callback runs before the state becomes 2 and the value is posted.
                val isRefresh = phones?.isSuccess() == true || remoteResult?.isSuccess() == true
                callback?.onCallbackResult(isRefresh, null)
                loadState = 2
                liveData.value = cardData
            }
        }
    }

    /**
     * Unlike updateCardData, this path does not check for a refresh already in progress.
     */
    override fun updateResidentCard(needToSendBroadcast: Boolean, callback: ResultCallback13<Boolean, Any?>?) {
        residentState.set(1)
        AppLogger.info("ServiceControlManager->updateResidentCard")
        GlobalScope.launch(Dispatchers.IO) {
            val phoneSize = remoteRepository.getSendCount()
            val data = localRepository.queryExpressCardList()?.toMutableList() ?: mutableListOf()
            AppLogger.info("updateResidentCard...." + phoneSize + "...." + data.size +
                    ", needToSeedBroadcast:" + needToSendBroadcast)

            // The changed flag here is just needToSendBroadcast, and the change type is always
            // "expressDataChange".
            cardData = CardListChangeInfo(phoneSize, data, needToSendBroadcast,
                "expressDataChange")
            MainScope().launch {
                // This also marks the list refresh as finished, so isCardLoading becomes false
                // even if updateCardData is still running.
                loadState = 2
                residentState.set(2)
                liveData.value = cardData
            }
        }

    }

    override fun isDeleting(): Boolean = deleting.get() > 0

    override fun clearDataAndExit() {
        AppLogger.error("clearDataAndExit")
        deleting.incrementAndGet()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                remoteRepository.deleteAll()
                localRepository.deleteAll()
                localRepository.clearExpressCards()
            } catch (e: Exception) {
                AppLogger.error("clearDataAndExit->e:%s", e.message)
            } finally {
                // The counter is decremented even when a delete throws.
                deleting.decrementAndGet()
            }
            // 解绑时，如果是ServiceCenter，就不需要去修改这个值了
            if ("product_hiboard" == "product_servicecenter" &&
                (RomUtils.isRom8() || DeviceUtils.isLowMagicVersion())) {
                AppLogger.info("clearDataAndExit ServiceCenter does not need to change state")
            } else {
                val state = 0
                // globalContext!! throws if the context is unset, and this runs outside the try
                // block.
                Settings.Global.putInt(globalContext!!.contentResolver, "express_has_bind", state)
            }
            // The notification broadcast is sent only when a context is available.
            globalContext?.let {
                ExpressUtils.sendNotificationBroadcast(it, notificationType = "ExpressNotification")
            }
        }
    }

    override fun cleanCache() {
        AppLogger.error("cleanCache")
        deleting.incrementAndGet()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                remoteRepository.deleteAll()
                localRepository.deleteAll()
                localRepository.clearExpressCards()
            } catch (e: Exception) {
                AppLogger.error("cleanCache->e:%s", e.message)
            } finally {
                deleting.decrementAndGet()
            }
            // The empty result is posted directly and cardData is left unchanged; loadState
            // returns to 0, so the next updateCardData is not dropped.
            MainScope().launch {
                liveData.value = CardListChangeInfo(0, mutableListOf(),
                    true, "allDataChange")
                loadState = 0
            }
        }
    }

    /**
     * 计算数据变化的类型
     */
    private suspend fun getExpressChangeType(localExpressList: List<CardListBeanItem>?,
                                     remotePhoneList: List<String>?, remoteExpressList: List<CardListBeanItem>?, remindPhoneChange: Boolean): String {
        // Compares against the numbers the repository currently returns. Lists equal with phones
        // differing gives "bindPhoneChange", lists differing with phones equal gives
        // "expressDataChange", and everything else, including no change at all with
        // remindPhoneChange false, falls to "allDataChange".
        val phoneList = remoteRepository.getPhoneNumbers()
        return when {
            localExpressList == remoteExpressList && (phoneList != remotePhoneList || remindPhoneChange) ->
                // 仅仅绑定电话号码有变化
                "bindPhoneChange"
            localExpressList != remoteExpressList && phoneList == remotePhoneList ->
                // 只有快递数据有变化
                "expressDataChange"
            // 若电话、快递都同时变化，则默认为allDataChange
            else -> "allDataChange"
        }
    }
}
