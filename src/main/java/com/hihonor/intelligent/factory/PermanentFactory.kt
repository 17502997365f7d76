/*
 * Routes each permanent-card operation to a per-type IPermanentFactory, chosen by the item's
 * adapter card type. Factories are created lazily from classes registered in
 * FloorFactoryBuilder.tabCardFactoryMap and cached in a concurrent map. Because of this, broadcast
 * calls such as refreshView or clearAccountCache reach only the factories created so far. The last
 * slide state and progress are stored, so a new factory is brought up to date before it is first
 * used. For a type with no registered class, per-item calls do nothing, while preLoad and
 * isCardExist fall back to fixed results.
 */
package com.hihonor.intelligent.factory

import android.content.res.Configuration
import android.view.View
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import unnamed.FloorFactoryBuilder
import unnamed.SlideState
import unnamed.MainThreadUtils4

object PermanentFactory : IPermanentFactory {

    /**
     * Latest slide state, replayed to each factory when it is created; it starts at
     * STATE_SLIDE_INIT.
     */
    private var hiBoardSlideState: SlideState = SlideState.STATE_SLIDE_INIT
    /**
     * Latest slide progress, replayed together with the state.
     */
    private var hiBoardSlideProgress: Float = 0f

    /**
     * Cache of created factories keyed by adapter card type; no code in this object removes
     * entries.
     */
    private val permanentFactoryMap: ConcurrentHashMap<String, IPermanentFactory> by lazy {
        ConcurrentHashMap()
    }

    private fun getCardFactory(item: IPermanent): IPermanentFactory? {
        return getFactoryByAdapterCardType(item.adapterCardType())
    }

    /**
     * 根据状卡片类型获取卡片工厂
     */
    private fun getFactoryByAdapterCardType(adapterCardType: String): IPermanentFactory? {
        var factory: IPermanentFactory? = permanentFactoryMap[adapterCardType]
        LogUtils.d("getCardFactory--> adapterCardType:$adapterCardType")
        // On a cache miss, the registered class is created through its no-argument constructor and
        // cached. The stored slide state is then replayed, so the new factory matches the ones
        // that already received dispatchSlideStateChangedEvent.
        if (factory == null) {
            val clazz = FloorFactoryBuilder.tabCardFactoryMap[adapterCardType]
            if (clazz != null) {
                factory = clazz.newInstance() as IPermanentFactory
                permanentFactoryMap[adapterCardType] = factory
                factory.dispatchSlideStateChangedEvent(hiBoardSlideState,hiBoardSlideProgress)
                LogUtils.d("getCardFactory--> list:${permanentFactoryMap}")
            }
        }
        // Null when the type has neither a cached factory nor a registered class.
        return factory
    }

    /**
     * 绑定数据/刷新数据
     * @param binding 卡片视图绑定，DataBinding
     * @param item 卡片数据
     * @param callBack 卡片状态返回
     */
    override fun bindData(
        binding: ViewDataBinding,
        item: IPermanent,
        view: View?,
        callBack: (item: IPermanent, view: View?) -> Unit
    ): View? {
        LogUtils.i("bindData Permanent: $item")
        val cardFactory = getCardFactory(item)
        // Returns the delegate's view, or null when no factory exists for the item's type.
        return cardFactory?.bindData(binding, item, view, callBack)
    }

    /**
     * 解除绑定数据
     */
    override fun unBindData(item: IPermanent, callBack: (item: IPermanent, view: View?) -> Unit) {
        val cardFactory = getCardFactory(item)
        cardFactory?.unBindData(item, callBack)
    }

    override fun releaseData(item: IPermanent) {
        val cardFactory = getCardFactory(item)
        cardFactory?.releaseData(item)
    }

    /**
     * 上层曝光时调用此方法，仅转发给已创建的 '16' 类型卡片工厂
     */
    override fun exposure(adapterCardType: String?, exposure: Boolean) {
        // Only type "16" is forwarded, and only if its factory is already cached. This lookup
        // never creates a factory, so a null type or any other type is ignored.
        adapterCardType?.run {
            when (adapterCardType) {
                "16" -> {
                    permanentFactoryMap[adapterCardType]?.exposure(adapterCardType, exposure)
                }
            }

        }
    }

    override fun preLoad(item: IPermanent,callBack: (item: IPermanent, view: View?) -> Unit) {
        LogUtils.d("bindData preLoad: %s", item)
        val cardFactory = getCardFactory(item)
        // With no factory for the type, the callback is still invoked, with a null view, so
        // preLoad reports back in both cases.
        if(cardFactory != null){
            cardFactory.preLoad(item,callBack)
        }else{
            callBack.invoke(item,null)
        }
    }

    /**
     * 从后台切到前台,所有PermanentCard执行刷新视图检查
     */
    override fun refreshView(inForeground: Boolean) {
        // Reaches only the factories created so far; types never requested receive nothing.
        permanentFactoryMap.values.forEach { cardFactory ->
            cardFactory.refreshView(inForeground)
        }
    }

    /**
     * 关闭窗口
     */
    override fun destroyView(item: IPermanent,view: View?) {
        // Sends the item to every cached factory, not only the one that matches its type.
        permanentFactoryMap.values.forEach { cardFactory ->
            cardFactory.destroyView(item,view)
        }
    }

    override fun destroyView() {
        permanentFactoryMap.values.forEach { cardFactory ->
            cardFactory.destroyView()
        }
    }

    /**
     * 清除指定FloorType的WidgetId
     */
    override fun clearFloorWidgetId(floorType: String) {
        // Runs on the main thread and targets type "20"; the lookup creates and caches that
        // factory if it does not exist yet.
        MainThreadUtils4.runOnMainThread {
            getFactoryByAdapterCardType("20")?.clearFloorWidgetId(floorType)
        }
    }

    /**
     * 数据备份恢复
     * @param inPermanent  需要恢复的卡片信息
     * @param outPermanent 服务器下发的卡片信息（新卡片信息）
     */
    override fun backUpRestore(inPermanent: IPermanent, outPermanent: IPermanent) {
        // The factory is chosen by the type of the item being restored, not by the server's item.
        getCardFactory(inPermanent)?.backUpRestore(inPermanent, outPermanent)
    }

    override fun isCardExist(permanent: IPermanent): Boolean {
        val cardFactory = getCardFactory(permanent)
        if (cardFactory != null) {
            return cardFactory.isCardExist(permanent)
        }
        // Types without a factory count as existing, so true is returned.
        return true
    }

    /**
     *退出桌面清除数据
     */
    override fun clearBeforeAppExit() {
        // Like the other broadcasts, this skips types whose factory was never created.
        permanentFactoryMap.values.forEach { permanentFactory ->
            permanentFactory.clearBeforeAppExit()
        }
    }

    /**
     * 切换账号，清空缓存
     */
    override fun clearAccountCache() {
        permanentFactoryMap.values.forEach { permanentFactory ->
            permanentFactory.clearAccountCache()
        }
    }

    /**
     * 当前界面横竖屏切换回调
     */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, scrollY: Int) {}

    /**
     * State and progress are stored before forwarding, so factories created later get the same
     * values through getFactoryByAdapterCardType.
     */
    override fun dispatchSlideStateChangedEvent(state: SlideState, hiBoardSlideProgress: Float) {
        this.hiBoardSlideState = state
        this.hiBoardSlideProgress = hiBoardSlideProgress
        permanentFactoryMap.values.forEach { permanentFactory ->
            permanentFactory.dispatchSlideStateChangedEvent(state, hiBoardSlideProgress)
        }
    }
}
