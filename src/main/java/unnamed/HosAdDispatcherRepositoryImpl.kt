/*
 * Fans folder configuration and ad data out to every registered FolderConfigSource through a
 * lazily created Observable. onResult2 and onFailure register and unregister listeners. Each
 * dispatch walks the listeners while holding the observer list's lock. Ad data and per-folder
 * config maps are filtered to each listener's own folder ids; group and hot folder configs reach
 * every listener unfiltered.
 */
package unnamed

import android.database.Observable
import com.hihonor.servicecore.utils.Logger

/**
 * 基础广告位管理类
 */
class HosAdDispatcherRepositoryImpl : SearchCallback {

    private val dispatcherLazy = lazy { HosAdDispatcherObservable() }
    private val dispatcher by dispatcherLazy

    /**
     * 数据回调，回传给业务相应数据
     */
    override fun report(requestType: String, map: Map<String, HosAdSpaceData>?) {
        Logger.i("HosAdDispatcherRepositoryImpl onHosAdResourceLoaded requestType=${requestType}")
        dispatcher.report(requestType, map)
    }


    /**
     * 注册观察
     */
    override fun onResult2(listener: FolderConfigSource) {
        dispatcher.registerObserver(listener)
    }

    /**
     * 取消观察
     */
    override fun onFailure(listener: FolderConfigSource) {
        dispatcher.unregisterObserver(listener)
    }

    override fun getFolderIds(): List<String> {
        return dispatcher.getFolderIds()
    }

    override fun updateFolderHosBGroupConfigs(
        folderType: String,
        uniqueId: String,
        groupConfig: List<AppGroupConfigData>?,
    ) {
        dispatcher.updateFolderHosBGroupConfigs(folderType, uniqueId, groupConfig)
    }

    /**
     * 配置信息发生变化，通知更新配置
     */
    override fun updateFolderHosConfigs(
        uniqueId: String,
        map: Map<String, List<HosAppConfigData>>?
    ) {
        dispatcher.updateFolderHosConfigs(uniqueId, map)
    }

    override fun updateHotFolderConfig(uniqueId: String, allHotAppItem: List<ConfigItem2>?) {
        dispatcher.updateHotFolderConfig(uniqueId, allHotAppItem)
    }

    inner class HosAdDispatcherObservable : Observable<FolderConfigSource>(),
        EventReporter {
        override fun registerObserver(observer: FolderConfigSource?) {
            // Observable.registerObserver throws IllegalStateException for an observer that is
            // already registered, so this check turns a repeat into a no-op.
            if (!mObservers.contains(observer)) {
                super.registerObserver(observer)
            }
        }

        override fun unregisterObserver(observer: FolderConfigSource?) {
            // Observable.unregisterObserver throws IllegalStateException for an observer that is
            // not registered, so unknown listeners are skipped.
            if (mObservers.contains(observer)) {
                super.unregisterObserver(observer)
            }
        }

        override fun report(requestType: String, map: Map<String, HosAdSpaceData>?) {
            synchronized(mObservers) {
                for (observer in mObservers) {
                    val keys = observer.getFolderIds()
                    // With map {"a": x, "b": y} and ids ["b"], this listener gets {"b": y}, and a
                    // null map stays null. Only listeners that also implement EventReporter
                    // receive the result.
                    val adMap = map?.filter { items -> keys.contains(items.key) }
                    if (observer is EventReporter) {
                        observer.report(requestType, adMap)
                    }
                }
            }
        }

        override fun getFolderIds(): List<String> {
            val result = arrayListOf<String>()
            synchronized(mObservers) {
                for (observer in mObservers) {
                    // Ids are joined in registration order without removing duplicates, so two
                    // listeners that both report "a" give ["a", "a"].
                    result += observer.getFolderIds()
                }
            }
            return result
        }
        
        override fun updateFolderHosBGroupConfigs(folderType: String, uniqueId: String, data: List<AppGroupConfigData>?) {
            synchronized(mObservers) {
                for (observer in mObservers) {
                    observer.updateFolderHosBGroupConfigs(folderType, uniqueId, data)
                }
            }
        }

        override fun updateFolderHosConfigs(uniqueId: String, map: Map<String, List<HosAppConfigData>>?) {
            synchronized(mObservers) {
                for (observer in mObservers) {
                    val keys = observer.getFolderIds()
                    val hosMap = map?.filter { items -> keys.contains(items.key) }
                    observer.updateFolderHosConfigs(uniqueId, hosMap)
                }
            }
        }

        override fun updateHotFolderConfig(uniqueId: String, data: List<ConfigItem2>?) {
            synchronized(mObservers) {
                for (observer in mObservers) {
                    observer.updateHotFolderConfig(uniqueId, data)
                }
            }
        }
    }
}
