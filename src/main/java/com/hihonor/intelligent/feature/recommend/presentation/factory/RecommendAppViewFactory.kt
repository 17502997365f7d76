/*
 * Serves recommend-app cards of type "16" to the card host, passing nearly every lifecycle call to
 * a RecommendAppCardManager resolved from the application's DI container. Views are produced only
 * in preLoad: PreLoadTask stores the caller's callback in the manager, builds the card, and then
 * reads the callback back to report the view or null. bindData merely passes the cached view
 * through, so a card gets its view from preLoad. unBindData, releaseData, clearAccountCache and
 * destroyView all remove cards from the manager.
 */
package com.hihonor.intelligent.feature.recommend.presentation.factory

import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import com.hihonor.intelligent.feature.recommend.presentation.RecommendAppCardManager
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import unnamed.AppContextProvider
import unnamed.RecommendLog
import unnamed.SlideState
import unnamed.TaskExecutor
import unnamed.ky
import unnamed.ny
import unnamed.o10
import unnamed.oq3
import unnamed.ry
import unnamed.sw
import unnamed.xq3
import unnamed.z10
import unnamed.zq3

@RequiresApi(Build.VERSION_CODES.N)
class RecommendAppViewFactory : IPermanentFactory, ny {
    /**
     * Resolved lazily on first access, which is when the application context is cast to ny; a
     * context that is not ny throws ClassCastException here.
     */
    override val di: ky by lazy {
        ((AppContextProvider.getContext() as ny).di)
    }

    private val recommendAppCardManager: RecommendAppCardManager by ry.a(
        this,
        zq3.c(CardManagerTypeToken().a) as xq3<RecommendAppCardManager>
    )


    override fun clearAccountCache() {
        LogUtils.d("log_f_recommend->clearAccountCache", *arrayOf<Any>())
        recommendAppCardManager.clearCardList()
    }

    override fun clearBeforeAppExit() {
    }

    /**
     * Sets the callback to null before removing the card, whereas unBindData installs the given
     * callback first.
     */
    override fun releaseData(item: IPermanent) {
        recommendAppCardManager.setCallback(item, null)
        recommendAppCardManager.removeCardItem(item)
    }

    override fun bindData(
        binding: ViewDataBinding,
        item: IPermanent,
        cachedView: View?,
        callBack: (cardData: IPermanent, view: View?) -> Unit,
    ): View? {
        LogUtils.i(
            "log_f_recommend->bindData card size:${item.size()}  cachedView is null?:${cachedView == null}",
            *arrayOf<Any>()
        )
        // Builds nothing: the host's cached view is returned as is, even when it is null, and
        // callBack is never used.
        return cachedView
    }


    override val diTrigger: z10?
        get() = null

    override fun isCardExist(permanent: IPermanent): Boolean {
        return recommendAppCardManager.isCardExist(permanent)
    }

    override fun unBindData(
        item: IPermanent,
        callBack: (cardData: IPermanent, view: View?) -> Unit,
    ) {
        LogUtils.d("log_f_recommend->unBindData", *arrayOf<Any>())
        recommendAppCardManager.setCallback(item, callBack)
        recommendAppCardManager.removeCardItem(item)
    }

    override fun clearFloorWidgetId(floorType: String) {
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, configChange: Int) {
    }

    /**
     * The offset is dropped; only the state reaches the manager.
     */
    override fun dispatchSlideStateChangedEvent(state: SlideState, offset: Float) {
        recommendAppCardManager.dispatchSlideStateChangedEvent(state)
    }

    override fun destroyView() {
        LogUtils.d("log_f_recommend->destroyView", *arrayOf<Any>())
        recommendAppCardManager.clearCardList()

    }

    override fun refreshView(isReleaseLiveData: Boolean) {
        LogUtils.d("log_f_recommend->refreshView dataOnly $isReleaseLiveData", *arrayOf<Any>())
    }

    override fun preLoad(item: IPermanent, callBack: (cardData: IPermanent, view: View?) -> Unit) {
        // Card creation goes to TaskExecutor instead of running inline, and the result arrives
        // later through callBack.
        TaskExecutor.execute(PreLoadTask(item, this, callBack))
    }

    /**
     * 曝光
     */
    override fun exposure(floorId: String?, firstEnterOrShow: Boolean) {
        LogUtils.d("log_f_recommend->exposure......", *arrayOf<Any>())
        recommendAppCardManager.exposure(firstEnterOrShow)
    }

    override fun destroyView(item: IPermanent, view: View?) {

    }

    override val diContext: o10<*>
        get() = sw.a

    companion object {
        const val cardType: String = "16"

    }

    class PreLoadTask(
        private val cardData: IPermanent,
        private val factory: RecommendAppViewFactory,
        private val callBack: (IPermanent, View?) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            RecommendLog.instance.info("preload card: " + cardData.cardId())
            SensInfoLogUtils.printSensLog(
                218110219,
                "HiBoard",
                "示例应用",
                "hiboard",
                "com.hihonor.hiboard",
                "preLoad",
                "读取应用软件列表",
                ""
            )

            // The callback is stored first because every outcome below is reported through the
            // callback the manager holds for this card, not the captured one; a callback replaced
            // in the meantime is the one invoked.
            factory.recommendAppCardManager.setCallback(cardData, callBack)
            // Only cards of type "1" with native service type "6" get a view or a callback here;
            // any other card keeps its stored callback but receives no answer.
            if (cardData.type() == "1" && cardData.nativeServiceType() == "6") {
                val isYoYoInstalled = HonorCardUtils.isExistOfApp(
                    AppContextProvider.getContext(),
                    "com.hihonor.assistant"
                )
                RecommendLog.instance.info("isYoYoInstalled：$isYoYoInstalled")
                // Example: when the package is absent, the callback receives (card, null) and
                // createCard is never called.
                if (!isYoYoInstalled) {
                    RecommendLog.instance.info("yoyo recommend is not install, do not create card")
                    factory.recommendAppCardManager.getCallback(cardData)?.get()?.invoke(cardData, null)
                } else {
                    try {
                        val view: View? = factory.recommendAppCardManager.createCard(cardData)
                        factory.recommendAppCardManager.getCallback(cardData)?.get()?.invoke(cardData, view)
                    } catch (e: Exception) {
                        LogUtils.d("log_f_recommend->preLoad, create card error $e", *arrayOf<Any>())
                        factory.recommendAppCardManager.getCallback(cardData)?.get()?.invoke(cardData, null)
                    }
                }
            }
        }
    }

    // 用于取得 RecommendAppCardManager 泛型类型的类型引用
    internal class CardManagerTypeToken : oq3<RecommendAppCardManager>()
}
