package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The express card data service, as its implementation ServiceControlManager gives it and the
 * express pages call it.
 */
interface DataServiceControl {
    /**
     * Card list changes are published here for callers to observe.
     */
    val cardLiveData: MutableLiveData<CardListChange>

    fun isLoading(): Boolean

    fun isCardLoading(): Boolean

    fun updateCardData(
        isShowLoadingTip: Boolean = false,
        needToSendBroadcast: Boolean = false,
        callback: ResultCallback13<Boolean, Any?>? = null
    )

    fun updateResidentCard(needToSendBroadcast: Boolean = false, callback: ResultCallback13<Boolean, Any?>? = null)

    fun clearDataAndExit()

    /** Whether clearDataAndExit or cleanCache is still deleting the stored express data. */
    fun isDeleting(): Boolean

    fun cleanCache()
}
