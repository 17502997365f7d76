package unnamed

import androidx.lifecycle.MutableLiveData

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

    fun cleanCache()
}
