/*
 * Routes card lifecycle calls to a FloorListener chosen by the item's adapterCardType. A listener
 * is created on first use by instantiating the class registered in CardFactoryRegistry2.factories,
 * then cached so each type keeps one instance. bindView, shouldHandle, isItemValid and the release
 * methods look up that listener and forward to it. With no listener, bindView answers the callback
 * itself and the Boolean checks return false. destroyView and releaseData go to every cached
 * listener when the type or item is missing.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap

object PermanentFactory : FloorListener {

    private const val TAG = "PermanentFactory"

    /**
     * Built lazily on first access, and also the lock in getCardFactory, so check-then-create runs
     * once per type.
     */
    private val permanentFactoryMap: ConcurrentHashMap<String, FloorListener> by lazy {
        ConcurrentHashMap()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        permanentFactoryMap.values.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun destroyView(
        adapterCardType: String?,
        item: CardInfo4?
    ) {
        // A missing type or item gives no single target, so every cached listener is called with
        // the same null or empty values.
        if (adapterCardType.isNullOrEmpty() || item == null) {
            permanentFactoryMap.values.forEach {
                it.destroyView(adapterCardType, item)
            }
            return
        }
        // Routing uses item.adapterCardType(), not the adapterCardType argument.
        val factory = findFactory(item)
        factory?.destroyView(adapterCardType, item)
    }

    override fun bindView(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String, View?) -> Unit
    ) {
        Logger.d(TAG, "bindData preLoad: %s", item)
        val factory = findFactory(item)
        if (factory != null) {
            factory.bindView(floorType, item, callBack)
        } else {
            // With no listener for this type, the callback still fires once, with code "200" and a
            // null view.
            callBack(item, "200", null)
        }
    }

    override fun releaseData(
        adapterCardType: String?,
        item: CardInfo4?,
        isExpandCard: Boolean
    ) {
        if (adapterCardType.isNullOrEmpty() || item == null) {
            permanentFactoryMap.values.forEach {
                it.releaseData(adapterCardType, item, isExpandCard)
            }
            return
        }
        val factory = findFactory(item)
        factory?.releaseData(adapterCardType, item, isExpandCard)
    }

    private fun findFactory(item: CardInfo4): FloorListener? {
        return getTryFactory(item.adapterCardType())
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun getCardFactory(adapterCardType: String): FloorListener? {
        // Holding the lock across lookup and insertion stops two threads from creating two
        // instances of one new type.
        synchronized(permanentFactoryMap) {
            var factory: FloorListener? = permanentFactoryMap[adapterCardType]
            Logger.d(TAG,
                "getCardFactory--> adapterCardType:$adapterCardType, factory:%s",
                factory
            )
            if (factory == null) {
                //  反射动态获取factory
                val kClazz = CardFactoryRegistry2.factories[adapterCardType]
                if (kClazz == null) {
                    return null
                }
                val factoryInstance = kClazz.newInstance() as FloorListener
                // 保存反射出来的factory单例
                permanentFactoryMap[adapterCardType] = factoryInstance
                Logger.d(TAG, "getCardFactory--> list:$permanentFactoryMap")
                factory = factoryInstance
            }
            return factory
        }
    }

    private fun getTryFactory(adapterCardType: String): FloorListener? {
        return try {
            getCardFactory(adapterCardType)
        } catch (e: Exception) {
            // Errors are logged and turned into null; nothing was cached, so the next call tries
            // to create the listener again.
            Logger.e(TAG, "getTryFactoryByAdapterCardType Exception: ${e.message}")
            null
        }
    }

    fun setCallback(item: CardInfo4, callback: CardHandler) {
        val factory = findFactory(item)
        factory?.registerCallback(callback)
    }

    override fun shouldHandle(
        floorType: String,
        item: CardInfo4
    ): Boolean {
        return findFactory(item)?.shouldHandle(floorType, item) ?: false
    }

    override fun registerCallback(callback: CardHandler) {
        super.registerCallback(callback)
    }

    override fun onItemRecycled(item: CardInfo4) {
        super.onItemRecycled(item)
    }

    override fun isItemValid(floorType: String, item: CardInfo4): Boolean {
        return findFactory(item)?.isItemValid(floorType, item) ?: false
    }

    /**
     * Sends recycling to the type's own listener, whereas onItemRecycled on this object only runs
     * the interface default.
     */
    fun releaseItem(item: CardInfo4) {
        findFactory(item)?.onItemRecycled(item)
    }

    override fun onCardUpdated(adapterCardType: String, item: CardInfo4) {
        super.onCardUpdated(adapterCardType, item)
    }
}
