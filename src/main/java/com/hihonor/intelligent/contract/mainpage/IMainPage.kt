/*
 * Contract for the main page, which extends ISceneMainPage. The page exposes its container,
 * recycler and root views. It is inflated into a parent and then shown or hidden. It receives
 * slide, configuration, dark-mode, span and padding events from its host. inflate hands back the
 * created view only through onInflated, so work that needs that view belongs in the callback.
 */
package com.hihonor.intelligent.contract.mainpage

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import unnamed.SlideState

/**
 * 虚拟智感数据和UI接口
 *
 */
interface IMainPage : ISceneMainPage {
    val mainContainer: View?
    override val mainRv: RecyclerView?
    val feedRv: RecyclerView?
    val flowRv: View?
    fun generateCardNewsContainer(): View?
    fun releaseRVScrollHandler()

    val viewPagerTopPadding: Int

    var translationX: Float

    fun inflate(parent: ViewGroup, attachToRoot: Boolean, reset: Boolean, onInflated: (View) -> Unit)
    fun show(showAnim: Boolean): View?
    fun hide(): View?
    fun destroy()

    override val animatingLiveData: MutableLiveData<Boolean>
    val personContainer: View?
    val personTranslation: Int

    var alpha: Float
    /**
     * Takes a duration as well as the alpha, unlike the plain alpha property.
     */
    fun setMainPersonAlpha(alpha: Float, duration: Int)
    fun dispatchSpanChange(screenSpanCount: Int, gridSpanSize: Int)
    override fun getLastCardSize(): Int

    fun onBackPressed(): Boolean
    fun onAttachedToWindow()

    val verticalScrollOffset: Int

    /**
     * The callback receives a nullable Boolean and a map of views keyed by string.
     */
    fun recommendDialogAddCard(cardIds: List<String>, callback: (isCompleteFocus: Boolean?, cardViews: Map<String, View>) -> Unit)
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    /**
     * This overload takes no card id; the overload that takes cardId acts on a single card.
     */
    fun resetCardIdPermanentStatus()

    fun setOverDrawCallback(callback: IMainPageOverDrawCallback)

    fun getMainPageDisplayMode(): Int

    fun resetMainPage()
    val rootView: View?

    val isViewPagerScroll: Boolean

    /** The board's slide state, as the workspace sees it, handed on to the pages. */
    fun dispatchSlideStateChangedEvent(state: SlideState, reviseProgress: Float, notifyPath: String?)

    /** Shows again, fully opaque, the card that a card-center add left faded. */
    fun resetCardIdPermanentStatus(cardId: String)

    fun darkModeChanged(isDark: Boolean, newConfig: Configuration)

    fun dispatchConfigurationChangedEvent(newConfig: Configuration, lastOrientation: Int)
}
