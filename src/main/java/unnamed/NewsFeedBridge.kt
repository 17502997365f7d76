/*
 * Implements ScrollController for the info feed card by forwarding each call to
 * AppSettings.instance and other feed helpers. It keeps a local copy of the last scroll offset and
 * of the translation and scale it was given. These fields are written only through
 * updateScrollOffset and updateTranslationAndScale, and are read back through getCurrentOffset,
 * getTranslationAndScale and scrollRange. The other calls hold no state here: they start the
 * interest tags screen, register scene-reset and crash-scene hooks, record scroll events or switch
 * select mode.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi

import com.hihonor.feed.ui.interest.UserInterestTagsActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

/**
 * 一屏2Idea层
 */

class NewsFeedBridge : ScrollController {
    /** 卡片内部滚动偏移 */
    override var scrollOffset = 0f
        private set

    /** 卡片平移缩放参数 */
    private var translationX = 0f
    /**
     * Starts at 1, meaning no scaling, until updateTranslationAndScale is called.
     */
    private var scale = 1f

    /**
     * 获取当前信息流卡片的偏移
     */
    fun getCurrentOffset(): Float = scrollOffset

    /**
     * 获取当前信息流卡片的平移缩放参数
     */
    fun getTranslationAndScale() = translationX to scale

    /**
     * 设置新闻卡片展示的位置
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setCardPosition(position: Int) {
        // Does nothing when no info card host is present.
        AppSettings.instance.getInfoCardHost()?.setInfoCardPosition(position)
    }

    /**
     * 信息流卡片是否显示
     */
    fun isNewsFeedShowing(): Boolean {
        return AppSettings.instance.hasNewsFeed()
    }

    fun onHomeHidden() {
        AppSettings.instance.hideHome()
    }

    fun onSceneOpen() {
        // When the registered callback later runs, it clears all feed activities only if the scene
        // is not open, and then marks the scene closed in either case.
        AppSettings.instance.setOnSceneReset {
            if (!AppSettings.instance.isSceneOpen()) {
                FeedService.clearAllFeedActivities()
            }
            AppSettings.instance.setSceneOpen(false)
        }

        AnalyticsDelegate.trackCrashScene {
            // The map may be null, in which case nothing is added.
            it?.put("scene", "open_inflow_card")
            UnitObject
        }
    }

    fun updateScrollOffset(offset: Float) {
        // The local copy is set first, so getCurrentOffset reflects the new value at once.
        scrollOffset = offset
        AppSettings.instance.setScrollOffset(offset)
    }

    fun updateTranslationAndScale(translationX : Float, scale : Float) {
        this.translationX = translationX
        this.scale = scale
        AppSettings.instance.updateScrollTransform(translationX, scale)
    }

    fun startUserInterestActivity(context: Context) {
        Logger.d("startUserInterestActivity")
        val intent = Intent(context, UserInterestTagsActivity::class.java)
        intent.putExtra("from_page_id", "H70")
        context.startActivitySafely(intent)
    }

    fun dispatchNewsScrollIdea() {
        Logger.d("dispatchNewsScrollIdea")
        AppSettings.instance.recordScrollIdea()
        FeedMainPager.getCurrentInstance()?.run {
            // The flag is set from the full-screen setting; when there is no current pager,
            // nothing changes.
            exitHiFeedFullScreen = FeedSettings.isFullScreenEnabled()
        }
    }

    fun onScrollStop() {
        AppSettings.instance.stopScroll()
    }

    fun onScrollEnd() {
        val layoutDispatcher = InfoContainerHost.instance.infoFlowStateDispatcher5
        // A null dispatcher counts as not all selected; when neither branch applies, select mode
        // is left unchanged.
        if (layoutDispatcher?.isSelectAll() == true) {
            AppSettings.instance.enterSelectMode()
        } else if (FeedSettings.isFeatureEnabled(AppContext.globalContext)) {
            AppSettings.instance.exitSelectMode()
        }
    }

    // ScrollController, the type the info card's DI binds this bridge as: its members are the
    // bridge's under that interface's names.
    override val scrollRange: Pair2<Float, Float>
        get() = getTranslationAndScale()

    override val isScrollable: Boolean
        get() = isNewsFeedShowing()

    override fun setup(context: Context) = startUserInterestActivity(context)

    override fun recycle() = onHomeHidden()

    /**
     * Left goes to translationX and right goes to scale, and scrollRange returns the same two
     * values as a pair.
     */
    override fun setScrollRange(left: Float, right: Float) = updateTranslationAndScale(left, right)

    override fun scrollTo(offset: Int) = setCardPosition(offset)

    override fun scrollBy(delta: Float) = updateScrollOffset(delta)

    override fun startScroll() = dispatchNewsScrollIdea()

    override fun stopScroll() = onScrollStop()

    override fun resetScroll() = onSceneOpen()

    override fun release() = onScrollEnd()
}
