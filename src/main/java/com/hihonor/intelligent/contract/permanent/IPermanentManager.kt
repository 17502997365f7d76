/*
 * Main contract for loading, ordering, observing and deleting permanent cards. Suspend getters
 * read local, smart-space and lookup data. Main-thread methods publish card lists through the
 * permanents and collapsePermanents LiveData and report positions through callbacks.
 * remotePermanents fetches remotely and returns a Cancelable. Change observers and remote-asking
 * observers are registered and unregistered by card id. Nested-scroll and preload listeners are
 * stored and read back through their getters.
 */
package com.hihonor.intelligent.contract.permanent

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.hos.api.operation.OperationResource
import unnamed.Cancelable
import java.util.concurrent.ConcurrentHashMap

interface IPermanentManager {

    suspend fun getLocalPermanents(): List<IPermanent>

    fun notifyDeleteIronPermanent(iPermanent: IPermanent)

    suspend fun getCardIdPermanent(cardId: String): IPermanent?
    suspend fun getPermanentCardIds(): List<String>
    suspend fun getPermanentServiceIds(): List<String>
    /**
     * Returns MutableLiveData, so holders can both observe the preload-finished flag and post new
     * values to it.
     */
    fun isCardPreLoadFinished(): MutableLiveData<Boolean>
    /**
     * ConcurrentHashMap allows reads and writes from several threads. It maps each key to its
     * recall card info.
     */
    fun getRecallCardIds(): ConcurrentHashMap<String, IRecallCardsInfo>
    /**
     * Must be called on the main thread, which is usual for observing LiveData from the UI.
     */
    @MainThread
    fun permanents(): LiveData<List<IPermanent>>
    @MainThread
    fun collapsePermanents(): LiveData<List<IPermanent>>
    /**
     * data may be null, and isFirstStart defaults to false.
     */
    @MainThread
    fun refreshCollapsePermanents(
        data: List<IPermanent>?,
        isFirstStart: Boolean = false
    )
    /**
     * Overload with no arguments. It recomputes the collapsed list from state the implementer
     * already holds.
     */
    fun refreshCollapsePermanents()
    /**
     * Merges the local and remote lists using smartServiceId. addPosition defaults to 0.
     */
    @MainThread
    fun refreshPermanents(
        localPermanents: List<IPermanent>,
        remotePermanents: List<IPermanent>,
        smartServiceId: String,
        isFirstStart: Boolean,
        addPosition: Int = 0
    )
    /**
     * Delivers the position through the callback instead of returning it.
     */
    fun getPositionEndScreen(call: (position: Int) -> Unit)
    fun getPositionStartScreen(call: (position: Int) -> Unit)

    /**
     * pkgName defaults to null. The result is reported through the callback, and the Cancelable
     * is returned to the caller.
     */
    fun remotePermanents(
        pkgName: String? = null,
        callback: ((result: Boolean) -> Unit)?
    ): Cancelable

    /**
     * Reports both the card's position and the total card count through call.
     */
    @MainThread
    fun getPositionByCardId(cardId: String, call: (position: Int, cardNum: Int) -> Unit)
    /**
     * Reports position, card count and fromCells together in a single callback.
     */
    @MainThread
    fun getPositionByServiceId(
        serviceId: String,
        call: (position: Int, cardNum: Int, fromCells: Int) -> Unit
    )

    suspend fun getShowPackageNamePermanent(packageName: String): List<IPermanent>?
    suspend fun getShowClassNameSmartPermanent(showClassName: String): IPermanent?
    suspend fun getClassNamePermanent(className: String): IPermanent?
    fun isExistServiceIdPermanent(checkServiceId: String?, call: (Boolean, String) -> Unit)
    /**
     * Remove the observer with unRegisterPermanentChange, using the same cardId and serviceId.
     */
    fun registerPermanentChange(cardId: String, serviceId: String?, observer: IPermanentChangeObserver)
    fun unRegisterPermanentChange(cardId: String, cardServiceId: String?)
    fun deleteCurrentCardId(deleteCardId: String)
    fun clearAllPermanents()
    fun deleteAllOperatePermanent()
    fun deleteSmartSpacePermanent(cardId: String?)
    suspend fun getSmartSpacePermanents(): List<IPermanent>
    fun saveSmartSpacePermanents(list: List<IPermanent>)
    /**
     * Keyed by cardId. unRegisterAskingRemotePermanent with the same id removes the listener.
     */
    fun registerAskingRemotePermanent(cardId: String, stateListener: IPermanentAskingRemoteObserver)
    fun unRegisterAskingRemotePermanent(cardId: String)
    /**
     * The outcome arrives as a result code, a nullable token list and a list of cp ids.
     */
    fun insertRecommendDialogPermanent(
        data: List<IPermanent>,
        callback: (resultCode: Int, paramToken: List<String?>?, cpIds: List<String>) -> Unit
    )
    fun removePermanent(permanent: IPermanent)
    fun saveLocalRecallCard(cardId: String, serviceId: String, ltime: Int, recallOR: OperationResource?)
    /**
     * permanent may be null, but the callback always receives a non-null IPermanent.
     */
    fun insertRecommendPermanent(permanent: IPermanent?, callback: (resultCode: Int, permanent: IPermanent) -> Unit)
    /**
     * The stored listener is read back through getPermanentNestScrollListener. That getter's
     * nullable type allows for no listener being set.
     */
    fun addPermanentNestScrollListener(listener: IPermanentNestScrollListener)
    fun getPermanentNestScrollListener(): IPermanentNestScrollListener?
    fun addPermanentPreloadListener(listener: IPermanentPreloadListener)
    fun getPermanentPreloadListener(): IPermanentPreloadListener?
    fun permanentWidgetContents(): LiveData<List<ICardContent>>
    fun getPermanentServiceListForMulti(): List<String>
    fun getPermanentCardList(): List<String>
    fun clearLocalCache()
}
