package unnamed

import androidx.lifecycle.MutableLiveData

interface DataServiceControl {
    fun updateCardData(refresh: Boolean = false, showLoading: Boolean = false, callback: Callback<Boolean, Any>? = null)

    fun updateResidentCard(isSlotChange: Boolean = false, callback: Callback<Boolean, Any>? = null)

    fun reloadData()

    fun clearData()

    fun isCardEmpty(): Boolean

    fun isLoading(): Boolean

    /**
     * Card list changes are published here for callers to observe.
     */
    fun getCardChanges(): MutableLiveData<CardListChangeArgs>
}
