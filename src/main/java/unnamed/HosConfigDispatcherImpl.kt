package unnamed

import android.database.Observable
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.servicecore.utils.Logger
import kotlin.Lazy

internal class HosConfigDispatcherImpl() : ResultCallback4 {
    /**
     * The registry is created on first use.
     */
    private val observerLazy: Lazy<ObserverRegistry> = lazy {
        ObserverRegistry()
    }

    private val observable: ObserverRegistry
        get() = observerLazy.value

    override fun onResult(listener: ConfigListener) {
        Logger.i("HiLibraryHosConfigDispatcherImpl register")
        observable.registerObserver(listener)
    }

    fun dispatchAreaList(cache: AreaListCache?) {
        // A null cache or area list reaches listeners as null, not as an empty map.
        if (cache == null) {
            observable.onConfigUpdated(null)
            return
        }
        val areaList = cache.areaList ?: run {
            observable.onConfigUpdated(null)
            return
        }
        // Insertion order follows areaList. Areas without a code are skipped, a repeated code
        // keeps the last list, and a null spaceInfos gives an empty list. Null spaceCodes are
        // dropped.
        val map = linkedMapOf<String, List<String>>()
        areaList.forEach { area ->
            val areaCode = area.areaCode ?: return@forEach
            val subList = area.spaceInfos?.mapNotNull { it.spaceCode }
            map[areaCode] = subList ?: emptyList()
        }
        observable.onConfigUpdated(map)
    }

    private inner class ObserverRegistry : Observable<ConfigListener>(), ConfigListener {
        override fun onConfigUpdated(dataMap: Map<String, List<String>>?) {
            // Callbacks run under the mObservers lock over a copy of the list. A listener that
            // registers or unregisters during its callback changes only the live list.
            synchronized(mObservers) {
                for (listener in mObservers.toList()) {
                    listener.onConfigUpdated(dataMap)
                }
            }
        }

        /**
         * Repeated registration is ignored here instead of throwing as the base Observable does.
         * Unregistering an unknown observer is ignored the same way.
         */
        override fun registerObserver(observer: ConfigListener?) {
            if (mObservers.contains(observer)) {
                return
            }
            super.registerObserver(observer)
        }

        override fun unregisterObserver(observer: ConfigListener?) {
            if (!mObservers.contains(observer)) {
                return
            }
            super.unregisterObserver(observer)
        }
    }

    companion object
}
