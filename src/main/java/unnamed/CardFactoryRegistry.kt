/*
 * Keeps one PermanentCard factory per adapter type string, created on the first request from the
 * class map of HiBoardFactoryRegistry and reused afterwards. Every entry point goes through
 * getCardFactory, so the cache is state shared by all of them: card data, permanent views,
 * operation adapters and configuration changes. A new factory is bound to lifecycleOwner when it
 * is created, so that field must be set before the first uncached lookup. Operation adapters are
 * the config state of factories that also implement ConfigurationListener.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger

object CardFactoryRegistry {
    private const val TAG = "SceneViewFactory"

    /**
     * Keys may be null because lookups accept a null type; only types that resolved to a factory
     * are ever stored.
     */
    private val cardFactories: MutableMap<String?, PermanentCard> = mutableMapOf()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and any
     * cache miss that finds a class reads it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    fun destroyAll() {
        // Config state is reset, but the factories stay cached, so later lookups return these same
        // instances.
        cardFactories.values.forEach {
            (it as? ConfigurationListener)?.getConfigState()?.reset()
        }
    }

    /**
     * 获取卡片工厂
     */
    fun getCardFactory(type: String?): PermanentCard? {
        return cardFactories[type] ?: run {
            val factoryCls =
                HiBoardFactoryRegistry.getFactoryMap()[type]
            // An unknown type yields null and is not cached, so each later request for it repeats
            // the registry lookup.
            val factory = if (factoryCls!=null) {
                factoryCls.newInstance().apply {
                    bindLifecycle(lifecycleOwner)
                    cardFactories[type] = this
                    Logger.d(TAG, "getCardFactory--> list:${cardFactories}")
                }
            } else {
                null
            }
            Logger.d(TAG, "getFactory end adapterType=$type factory=$factory")
            factory
        }
    }

    /**
     * 获取APP卡片的操作接口
     */
    fun getCardAdapter(item: RelatableItem?): AppOperationContract? {
        if (item == null) return null
        val cardFactory = getCardFactory(item.adapterCardType())
        // Null when no factory exists for the type or the factory does not implement
        // ConfigurationListener.
        return (cardFactory as? ConfigurationListener)?.getConfigState()
    }

    fun getCardAdapterByType(adapterType: String): AppOperationContract? {
        val cardFactory = getCardFactory(adapterType)
        return (cardFactory as? ConfigurationListener)?.getConfigState()
    }

    /**
     * 配置变化时通知各卡片工厂
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        // Only factories already created are notified; a factory created later does not receive
        // this configuration.
        for (type in cardFactories.keys) {
            val cardFactory = getCardFactory(type)
            (cardFactory as? ConfigurationListener)?.onConfigurationChanged(
                newConfig
            )
        }
    }

    /**
     * 获取卡片数据
     *
     * @param item        目标卡片信息
     * @param containerId 目标卡片的容器ID
     * @param animation   是否使用入场动画
     */
    suspend fun getCardData(
        item: RelatableItem,
        containerId: String,
        animation: Boolean = true
    ): CardResult? {
        // The type is computed from both the item and the container, so one item can resolve to
        // different factories.
        val cardType = item.adapterCardType(containerId)
        val factory = getCardFactory(cardType) ?: return null
        return factory.loadPermanentCard(item, containerId, animation)
    }

    suspend fun getPermanentView(permanent: IPermanent, containerId: String): View? {
        val adapterType = permanent.adapterCardType()
        val cardFactory = getCardFactory(adapterType)
        return cardFactory?.createPermanentView(permanent, containerId)
    }

    /**
     * 获取所有工厂
     */
    fun getAllFactories(): List<PermanentCard> = cardFactories.values.toList()

}
