/*
 * Singleton that maps a package name to (service type code, animation timing value) pairs and
 * reports which service types belong to a given timing. The init block registers one fixed list
 * under the application's package name. When no application is available, it uses a fixed fallback
 * name instead. Lookups derive the key the same way at call time.
 */
package unnamed

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * 各请求时机对应的控制类型
 */
class RequestTimingRegistry {

    companion object {

        // <editor-fold defaultstate="collapsed" desc="单例方法">
        /**
         * 实例方法
         *
         * @return RequestTimingRegistry
         */
        fun getInstance(): RequestTimingRegistry {
            return Holder.getInstance()
        }

        // </editor-fold>
    }

    // <editor-fold defaultstate="collapsed" desc="单例定义">
    object Holder {
        private val instance: RequestTimingRegistry = RequestTimingRegistry()
        fun getInstance(): RequestTimingRegistry {
            return instance
        }
    }
    // </editor-fold>

    /**
     * <包名，<控制类型，请求时机>>
     */
    private val timingMapLazy = lazy { ConcurrentHashMap<String, List<Pair<String, String>>>() }
    
    private val timingMap: ConcurrentHashMap<String, List<Pair<String, String>>>
        get() = timingMapLazy.value
    
    init {
        //配置控制类型及对应的请求时机
        val st = listOf(
            Pair(ServiceType.REMOTE.code, CardAnimationType.SLIDE_IN.value),
            Pair(ServiceType.YOYO.code, CardAnimationType.SLIDE_IN.value),
            Pair(ServiceType.COMMERCIAL.code, CardAnimationType.RESUME.value)
        )
        val packageName = AppContext.getInstance().application?.packageName ?: "com.hihonor.hiboard"
        // The shown code writes only this one entry.
        timingMap[packageName] = st
    }

    /**
     * 获取请求时机对应的控制类型
     *
     * @param requestTiming 请求时机 [[CardAnimationType]]
     */
    fun getAnimationsForTiming(requestTiming: CardAnimationType): List<String> {
        val packageName = AppContext.getInstance().application?.packageName ?: "com.hihonor.hiboard"
        // A package with no entry gives an empty list.
        val timingMap: List<Pair<String, String>>? = this.timingMap[packageName]
        if (timingMap == null) {
            return emptyList()
        }
        val st = ArrayList<String>()
        // With the registered list, SLIDE_IN yields the REMOTE and YOYO codes in that order, and
        // RESUME yields only the COMMERCIAL code. Any other timing yields an empty list.
        for (it in timingMap) {
            if (it.second == requestTiming.value) {
                st.add(it.first)
            }
        }
        return st
    }
}
