/*
 * Shows a bubble over an otherwise empty activity and closes the activity when that bubble is
 * dismissed. onCreate finishes at once when the feed is disabled. Otherwise it shows the bubble,
 * whose dismiss listener finishes the activity, and a tap on the top container dismisses the
 * bubble. After layout the bubble is anchored to the anchor view, a show event is tracked and a
 * long task starts on a background coroutine. The top container's padding follows navigation bar
 * changes, and the bubble is dismissed once more on destroy.
 */
package com.hihonor.feed.ui.page.mainpage

import android.os.Bundle
import android.view.Window
import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppSettings
import unnamed.BubbleViewComponent2
import unnamed.DarkModeUtils
import unnamed.FeedSettings
import com.hihonor.feed.databinding.FeedBubbleEmptyBinding
import unnamed.TrackEventManager

class FeedBubbleEmptyActivity : BaseDataBindingActivity<FeedBubbleEmptyBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_bubble_empty
    }

    override fun initData() {
        Logger.d(TAG, "initView")
    }

    override fun initViews() {
        Logger.d(TAG, "bindViewMode")
    }

    override fun onBarStyleChanged(policyType: Int) {
        super.onBarStyleChanged(policyType)
        BarUtils.updateStatusBar(this, DarkModeUtils.getStatusBarStyle())
    }

    override fun onNavigationBarChanged(navigationBarHeight: Int) {
        // The base reports the bar's height only, never a disabled bar.
        updateTopContainerPadding(DarkModeUtils.getScreenWidth(), true)
    }

    /**
     * Side padding is the side margin plus the content margin, top padding is the status bar
     * height and the bottom padding is kept; a false enabled also dismisses the bubble.
     */
    fun updateTopContainerPadding(screenWidth: Int, enabled: Boolean) {
        mBinding.apply {
            topContainer.setPadding(
                DarkModeUtils.getSideMargin() + DarkModeUtils.getContentMargin(),
                BarUtils.getStatusBarHeight(this@FeedBubbleEmptyActivity),
                DarkModeUtils.getSideMargin() + DarkModeUtils.getContentMargin(),
                topContainer.paddingBottom
            )
        }
        if (!enabled) {
            BubbleViewComponent2.dismissBubble()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the bubble even when the activity ends without its dismiss listener having
        // run.
        BubbleViewComponent2.dismissBubble()
        Logger.d(TAG, "onDestroy")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android needs window features requested before content is added, so this comes ahead of
        // the base's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate")
        // With the feed off, nothing is shown and the activity closes straight away.
        if (!FeedSettings.isFeedEnabled(this)) {
            finish()
            return
        }
        showMagicBubble()
        mBinding.topContainer.setOnClickListener {

            BubbleViewComponent2.dismissBubble()
        }
    }

    fun showMagicBubble() {
        val bubbleText = getServiceCoreGlobalContext().getString(R.string.feed_magic_bubble_text)
        // Any dismissal of the bubble, including the tap on the top container, finishes this
        // activity.
        BubbleViewComponent2.showBubble(this, bubbleText) {
            Logger.d("FeedMainPager", "bubbleViewVisibilityState dismissListener  ")
            finish()
        }
        mBinding.anchorView.let {
            // Posted so the anchor view has been laid out before the bubble is placed against it.
            it.post {
                Logger.d("FeedMainPager", "bubbleViewVisibilityState() imgYOYOEntrance is show")
                BubbleViewComponent2.showAnchored(it)
                TrackEventManager.instance.trackBubbleShow()
                // This scope is tied to no lifecycle, so the task keeps running after the activity
                // finishes.
                CoroutineScope(Dispatchers.Default).launch {
                    AppSettings.mainManager.performLongRunningTask()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        //关闭转场动画
        overridePendingTransition(0, 0)
    }

    companion object {
        private const val TAG = "FeedBubbleEmptyActivity"
    }
}
