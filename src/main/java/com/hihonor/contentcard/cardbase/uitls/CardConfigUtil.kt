/*
 * Loads a JSON asset once, parses it with Moshi into a module list, and flattens that list into a
 * concurrent map from service key to a (module code, card type) pair.
 * readAndParseConfigIfNecessary guards the load with a mutex and treats a non-empty map as
 * "already loaded", so an empty or failed load is tried again on the next call. The suspend
 * getters wait for the load first, while the plain getters answer from whatever is loaded so far
 * and return null before that.
 */
package com.hihonor.contentcard.cardbase.uitls

import android.content.Context
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.hihonor.contentcard.cardbase.entity.ListModuleModel

internal object CardConfigUtil {

    private const val TAG = "CardConfigUtil"
    private const val CONFIG_NAME = "ModuleCardInfo.json"

    private var moduleListInfo: ListModuleModel? = null
    /**
     * When two cards share a serviceKey, the one parsed later overwrites the earlier pair.
     */
    private val moduleInfoMap = ConcurrentHashMap<String, Pair<String, String>>()

    private val mutex by lazy { Mutex() }

    private fun parseModuleInfoMap() {
        val moduleList = moduleListInfo?.moduleList ?: return
        moduleList.forEach { module ->
            module.cardList.forEach { cardInfo ->
                moduleInfoMap[cardInfo.serviceKey] = Pair(module.moduleCode, cardInfo.cardType)
            }
        }
    }

    internal suspend fun readAndParseConfigIfNecessary(context: Context) {
        val start = System.currentTimeMillis()
        mutex.withLock {
            // The check runs inside the lock, so concurrent callers wait for the first load to
            // finish and then return early instead of parsing again.
            if (moduleInfoMap.isNotEmpty()) {
                return
            }
            try {
                val json = readConfigJson(context)
                moduleListInfo = json?.let { MoshiUtils.fromJson(it, ListModuleModel::class.java) }
                // Exceptions from reading, parsing or flattening are caught below, which leaves
                // the map empty or partly filled rather than failing the caller.
                parseModuleInfoMap()
            } catch (e: IOException) {
                Logger.e(TAG, "loadCardConfigInfo io exception=$e")
            } catch (e: Throwable) {
                Logger.e(TAG, "loadCardConfigInfo fail, error=$e")
            }
            if (moduleInfoMap.isNotEmpty()) {
                val cost = System.currentTimeMillis() - start
                Logger.d(TAG, "loadCardConfigInfo success, cost=$cost")
            }
        }
    }

    private fun readConfigJson(context: Context): String? {
        return context.assets.open(CONFIG_NAME).use { input ->
            BufferedReader(InputStreamReader(input)).use { reader ->
                val content = StringBuilder()
                var temp = reader.readLine()
                while (temp != null) {
                    // Each line is trimmed and joined with no separator, so the JSON arrives as
                    // one line without indentation.
                    content.append(temp.trim())
                    temp = reader.readLine()
                }
                content.toString()
            }
        }
    }

    fun getCardTypeByServiceKey(serviceKey: String, module: String? = null): String? {
        val moduleAndCardType = moduleInfoMap[serviceKey] ?: return null
        // With key mapped to ("news", "big"), module "video" gives null, while module null or
        // "news" gives "big".
        if (module != null && moduleAndCardType.first != module) {
            return null
        }
        return moduleAndCardType.second
    }

    /**
     * @param module: 可以为null，为null的时候不校验模块，不为null则校验serviceKey对应的模块也要与传入的模块一致才返回卡片类型
     */
    suspend fun getCardTypeByServiceKeySync(
        context: Context,
        serviceKey: String,
        module: String? = null
    ): String? {
        readAndParseConfigIfNecessary(context)
        return getCardTypeByServiceKey(serviceKey, module)
    }

    suspend fun getModuleByServiceKeySync(
        context: Context,
        serviceKey: String
    ): String? {
        readAndParseConfigIfNecessary(context)
        return moduleInfoMap[serviceKey]?.first
    }

    fun getListModuleInfo() = moduleListInfo

    fun getModuleByServiceKey(serviceKey: String): String? {
        return moduleInfoMap[serviceKey]?.first
    }

    fun loadCardConfigInfo(context: Context) {
        // A new scope is built on each call and tied to no lifecycle, and the caller does not wait
        // for the result.
        CoroutineScope(Dispatchers.Default).launch { readAndParseConfigIfNecessary(context) }
    }
}
