/*
 * Central contract for service card data. It exposes cards and widget contents as observable
 * LiveData, offers suspend lookups over the local cache, and starts remote fetches that return a
 * cancelable job. Position queries, existence checks and recommendation inserts deliver their
 * results through callbacks, not return values. Card change observers are registered per card id
 * and service id, and remote-state observers per card id. Unregistering uses the same keys. Scroll
 * and preload listeners are passed and read as nullable values through paired add and get methods.
 */
package com.hihonor.intelligent.contract.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.floor.CancelableJob

import java.util.concurrent.ConcurrentHashMap

interface IPermanentManager {

    /**
     * 服务卡片数据
     */
    fun permanents(): LiveData<List<IPermanent>>

    /**
     * Observable list of widget contents, each a content string with its class name.
     */
    fun permanentWidgetContents(): LiveData<List<ICardContent>>

    /**
     * 获取本地缓存数据并发送到流式布局
     */
    suspend fun getLocalPermanents(): List<IPermanent>

    /**
     * 获取本地缓存数据Name
     */
    suspend fun getShowClassNameSmartPermanent(showClassName: String): IPermanent?

    /**
     * 获取本地缓存数据PackageName
     */
    suspend fun getShowPackageNamePermanent(packageName: String): List<IPermanent>

    /**
     * 获取本地缓存数据ClassName
     */
    suspend fun getClassNamePermanent(className: String): IPermanent?

    /**
     * 获取本地缓存数据CardId
     */
    suspend fun getCardIdPermanent(cardId: String): IPermanent?

    /**
     * 获取缓存数据ShowClassName的服务ID集合
     */
    suspend fun getPermanentServiceIds(): List<String>

    /**
     * 获取缓存数据ShowClassName的卡片ID集合
     */
    suspend fun getPermanentCardIds(): List<String>

    /**
     * A plain non-suspend accessor for service ids, unlike the suspend id getters above.
     */
    fun getPermanentServiceListForMulti(): List<String>

    /**
     * Takes the previous and new lists plus a source label. removeModelLayoutIndex defaults to 0
     * when the caller omits it.
     */
    fun refreshPermanents(
        oldList: List<IPermanent>,
        newList: List<IPermanent>, source: String,
        isNeedRemoveAnim: Boolean,
        removeModelLayoutIndex: Int = 0
    )

    /**
     * 获取服务/卡片停留在屏幕的位置
     */
    fun getPositionByCardId(cardId: String, cardNameParam: (Int, Int) -> Unit)

    /**
     * 获取空白卡片位置信息
     */
    fun getPositionEndScreen(cardId: (Int) -> Unit)

    /**
     * 根据serviceid获取service位置信息
     */
    fun getPositionByServiceId(cardId: String, serviceNameParam: (Int, Int, Int) -> Unit)

    /**
     * 添加智能桌面获取一次PermanentCardId方法 去重用
     */
    fun registerPermanentChange(cardId: String, serviceId: String, observer: IPermanentChangeObserver)

    /**
     * 删除绑定添加智能桌面获取一次PermanentCardId方法 去重用
     */
    fun unRegisterPermanentChange(cardId: String, serviceId: String)

    /**
     * 后台从OR查询拉取个人信息和服务卡片列表
     */
    fun remotePermanents(finishBlock: (Boolean) -> Unit): CancelableJob

    /**
     * Clears only the local cache. Full removal and deletion of operated entries are separate
     * calls below.
     */
    fun clearLocalCache()

    /**
     * 根据包名判断是否服务在首页被添加
     */
    fun isExistServiceIdPermanent(serviceId: String, callBack: (Boolean, String) -> Unit)

    /**
     * 外部从无网到有网后，触发添加服务和卡片方法
     */
    fun insertRecommendPermanent(
        permanent: IPermanent,
        block: (Int, IPermanent) -> Unit
    )

    /**
     * 外部从无网到有网后，触发添加卡片Dialog方法
     */
    fun insertRecommendDialogPermanent(
        permanentList: List<IPermanent>,
        callBack: (Int, List<String>, List<String>) -> Unit
    )

    /**
     * Removes a card by its id string, whereas removePermanent takes the whole entry.
     */
    fun deleteCurrentCardId(cardId: String)

    /**
     * 功能描述: 清楚缓存，清除方式
     */
    fun clearAllPermanents()

    /**
     * 需要删除运营项
     */
    fun deleteAllOperatePermanent()

    /**
     * Typed as a mutable list of strings, unlike the read-only id lists returned by the suspend
     * getters.
     */
    fun getPermanentCardList(): MutableList<String>

    /**
     * 添加推荐流动画防抖
     */
    fun addPermanentNestScrollListener(listener: IPermanentNestScrollListener?)

    /**
     * 获取推荐流动画防抖
     */
    fun getPermanentNestScrollListener(): IPermanentNestScrollListener?

    /**
     * H-TEA添加进入智能桌面，预加载首页卡片
     */
    fun addPermanentPreloadListener(listener: IPermanentPreloadListener?)

    /**
     * H-TEA获取进入智能桌面，预加载首页卡片
     */
    fun getPermanentPreloadListener(): IPermanentPreloadListener?

    /**
     * 挽回卡片OR的key choosePermanentOr
     */
    fun saveLocalRecallCard(
        id: String, fingerPrint: String, placeIndex: Int, status: OperationResource
    )

    /**
     * Broadcast删除miniplay类目Permanent数据
     */
    fun deleteSmartSpacePermanent(packageName: String)

    /**
     * Stores smart-space entries. The suspend getter below reads smart-space entries back.
     */
    fun saveSmartSpacePermanents(permanent: List<ISmartSpacePermanent>)

    suspend fun getSmartSpacePermanents(): List<ISmartSpacePermanent>

    /**
     * Takes a single smart-space entry rather than a full card entry.
     */
    fun notifyDeleteIronPermanent(permanent: ISmartSpacePermanent)

    /**
     * C&Oself-served卡片删除做卡片被动刷新，获取插入Model刷新下角标cache
     */
    fun getRecallCardIds(): ConcurrentHashMap<String, IRecallCardsInfo>

    /**
     * Removes a card given the whole entry object, not an id.
     */
    fun removePermanent(permanent: IPermanent)

    /**
     * Card id is the key, so pass the same id that was used to register.
     */
    fun unRegisterAskingRemotePermanent(cardId: String)

    /**
     * Registers one observer under a card id for remote-request state callbacks.
     */
    fun registerAskingRemotePermanent(cardId: String, observable: IPermanentAskingRemoteObserver)

    /**
     * Returns MutableLiveData rather than LiveData, so holders can also set its value.
     */
    fun isCardPreLoadFinished(): MutableLiveData<Boolean>
}
