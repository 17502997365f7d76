/*
 * Exposes three observable configuration values as MutableLiveData, which callers can both observe
 * and update.
 */
package com.hihonor.intelligent.contract.config

import androidx.lifecycle.MutableLiveData

interface IConfigManager {
    fun getSpaceInfoList(): MutableLiveData<Map<String, Any>>

    fun agCardAppBlacklist(): MutableLiveData<List<String>>

    fun searchHotWordSwitches(): MutableLiveData<String>

}
