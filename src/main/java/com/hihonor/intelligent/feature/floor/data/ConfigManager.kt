/*
 * Exposes three config values stored in SharedPreferences as LiveData, each built lazily on first
 * access and reused afterwards. Hot-word switches and the AG card app blacklist are JSON strings
 * in the "config" file, parsed with Moshi. Space info is every entry of the "spaceCodeFile" file.
 * A missing or blank entry, or any exception while reading, yields a LiveData with no value set.
 * Callers receive the mutable instance itself, so anything posted to it is seen by every other
 * holder.
 */
package com.hihonor.intelligent.feature.floor.data

import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.contract.config.IConfigManager
import com.hihonor.intelligent.feature.floor.data.network.model.SearchHotWordJson
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContextProvider

class ConfigManager : IConfigManager {

    private val searchHotWordSwitchesLiveData: MutableLiveData<String> by lazy {
        try {
            SPUtils.getString(AppContextProvider.getAppContext(), "config", "searchHotWord", null)
                ?.takeIf { it.isNotBlank() && !it.isEmpty() }
                ?.let {
                    // If the JSON parses to null or has no configSwitch, orEmpty turns that into
                    // "", so the LiveData holds an empty string rather than staying unset.
                    MoshiUtils.fromJson(it, SearchHotWordJson::class.java)?.configSwitch.orEmpty()
                }
                ?.let {
                    MutableLiveData(it)
                } ?: MutableLiveData<String>()
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            MutableLiveData()
        }
    }
    override fun searchHotWordSwitches(): MutableLiveData<String> = searchHotWordSwitchesLiveData

    private val agCardAppBlacklistLiveData: MutableLiveData<List<String>> by lazy {
        try {
            SPUtils.getString(AppContextProvider.getAppContext(), "config", "agCardAppBlacklist", null)
                ?.takeIf { it.isNotBlank() && !it.isEmpty() }
                ?.let {
                    // The JSON is read as a raw List and cast unchecked, so element types are not
                    // verified; a null parse result gives a LiveData whose value is null.
                    MutableLiveData<List<String>>(MoshiUtils.fromJson(it, List::class.java) as List<String>?)
                } ?: MutableLiveData<List<String>>()
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            MutableLiveData()
        }
    }
    override fun agCardAppBlacklist(): MutableLiveData<List<String>> = agCardAppBlacklistLiveData

    private val spaceInfoLiveData: MutableLiveData<Map<String, Any>> by lazy {
        try {
            // getAll returns the whole file as a map, which becomes the LiveData value as-is.
            SPUtils.getAll(AppContextProvider.getAppContext(), "spaceCodeFile").takeIf {
                // An empty or null map falls through to an unset LiveData, the same as a read
                // failure.
                !it.isNullOrEmpty()
            }?.let {
                @Suppress("UNCHECKED_CAST")
                MutableLiveData(it as Map<String, Any>)
            } ?: MutableLiveData()
        } catch (e: Exception) {
            MutableLiveData()
        }
    }

    override fun getSpaceInfoList(): MutableLiveData<Map<String, Any>> = spaceInfoLiveData
}
