/*
 * Builds one shared Gson, created on first use, with custom adapters registered for
 * PluginVersionResultDTO and for lists of it.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import com.hihonor.hm.plugin.service.gson.ListPluginVersionResultDTOAdapter
import com.hihonor.hm.plugin.service.gson.PluginVersionResultDTOAdapter

object GsonProvider {
    /*
     * Gson 提供入口，来源唯一 [buildGson]，懒加载单例 [gson]。
     */

    private fun buildGson(): Gson = GsonBuilder()
        .registerTypeAdapter(object : TypeToken<PluginVersionResultDTO<*>>() {}.type,
            PluginVersionResultDTOAdapter()
        )
        .registerTypeAdapter(object : TypeToken<List<PluginVersionResultDTO<*>>>() {}.type,
            ListPluginVersionResultDTOAdapter()
        )
        .create()

    /**
     * Every caller receives this same instance, so all of them share the registered adapters.
     */
    private val gsonHolder = lazy { buildGson() }

    /** 单例实例，懒初始化，多线程下 [lazy] 默认安全发布（SYNCHRONIZED）。 */
    val gson: Gson by gsonHolder

    /**
     * JvmName gives Java callers obtainGson, which avoids a clash with the getGson getter
     * generated for the gson property.
     */
    @JvmName("obtainGson")
    fun getGson(): Gson = gson
}
