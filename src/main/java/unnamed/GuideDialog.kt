/*
 * Shows a two-page guide as an overlay dialog: the content slides up over a mask that fades in,
 * each page plays a Lottie animation, and closing slides it down while the mask fades out.
 * initDialog binds views and builds the pages, pager, indicator and button handlers. show runs the
 * entry animation, tracks an exposure and stores a shown flag in Settings.Global. Page selection
 * swaps the visible buttons, replays that page's animation and sets currentIndex, which exposure
 * tracking reads and which is kept across resetView and dismissal so the pager reopens on the last
 * page. destroyView starts the exit animation, whose end listener clears references.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwresources.R as HwR
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * dialogView must be the inflated layout root; initContainer casts it to RelativeLayout, so a null
 * or other view type throws there.
 */
@NBSInstrumented
class GuideDialog(
    private var dialogView: View?,
    private var cancelable: Boolean = false
) : DialogView {

    companion object {
        private const val TAG = "GuideDialog"
        /**
         * Global setting that setGuideHasShowed writes as 1 once the guide has been shown.
         */
        private const val GUIDE_HAS_SHOWED_KEY = "hilibrary_dialog_show_guide_popup"
        private const val DIALOG = "887801010012"
        private const val DIALOG_ID = "dialog_id"
        private const val DIALOG_EVENT = "dialog_event"
        private const val DIALOG_PARAM = "param"
        private const val DIALOG_EVENT_EXPOSURE = "0"
        private const val DIALOG_EVENT_BTN_CLICK = "1"

        /**
         * Sent both as the tracker's type argument and, converted to the string "0", as the
         * dialog_id value.
         */
        private const val TYPE_GUIDE = 0

        private const val CASE_ONE = "p1"
        private const val CASE_TWO = "p2"

        /**
         * Lottie image folders of the two pages; refreshLottieFolder compares them with each
         * view's imageAssetsFolder to pick which animation plays.
         */
        private const val LV_ENTRY_ANIM_PATH = "lottie/guide_entry_anim_images/"
        private const val LV_MOVE_ANIM_PATH = "lottie/guide_move_anim_images/"

        /**
         * Click params: cancel sends "0", next sends "1", understand sends "2".
         */
        private const val BT_CANCEL = "0"
        private const val BT_NEXT = "1"
        private const val BT_UNDERSTAND = "2"

        /**
         * Durations in milliseconds: slide-in and mask fade-in take 500, exit animations take 250.
         */
        private const val DIALOG_SHOW_ANIM_DURATION = 500L
        private const val DIALOG_HIDE_ANIM_DURATION = 250L
        private const val DIALOG_CONTENT_MOVE_FIELD = "translationY"
    }

    private var shown = false

    private var container: ViewGroup? = null
    private var dialogContainer: LinearLayout? = null

    private var cancelButton: HwButton? = null
    private var nextButton: HwButton? = null
    private var understandButton: HwButton? = null

    private var viewPager: HwViewPager? = null
    private var pageIndicator: HwDotsPageIndicator? = null

    /**
     * Selected page, 0 or 1; set by the step methods, saved from the pager on resetView and exit,
     * and used to rebuild the pager on that page.
     */
    private var currentIndex = 0

    /**
     * Holds the two slides built in initDataAndEvent; emptied when the exit animation ends.
     */
    private val pages = mutableListOf<GuideSlide>()

    private var scrollState = 0
    private val pageChangeListener = object : HwViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // The step method updates currentIndex before trackExposure runs, so the exposure event
        // reports the newly selected page; other positions only track.
        override fun onPageSelected(position: Int) {
            Logger.d(TAG, "page selected: $position")
            when (position) {
                0 -> showEntryStep()
                1 -> showMoveStep()
            }
            trackExposure()
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    private val springInterpolator by lazy {
        ScrollBackInterpolator(470f, 37f, 1f, 0f, 0.001f)
    }

    /**
     * Replaced on each showWithAnimation; appearListener starts whichever instance is stored when
     * the slide-in begins, so the fade belongs to the current show.
     */
    private var alphaAnimator: ValueAnimator = ValueAnimator()

    /**
     * Reused for every dismissal, so dismissWithAnimation clears and cancels the previous run
     * before adding new children.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()

    private val appearListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            Logger.d(TAG, "dialog in onAnimationStart")
            // Stops every page animation while the content moves; a page restarts only if its
            // folder equals the argument.
            refreshLottieFolder("")
            alphaAnimator.start()
        }

        override fun onAnimationRepeat(animation: Animation?) {
            Logger.d(TAG, "dialog in onAnimationRepeat")
        }

        override fun onAnimationEnd(animation: Animation?) {
            Logger.d(TAG, "dialog in onAnimationEnd")
            // Once the slide ends, only the first page's folder plays.
            refreshLottieFolder(LV_ENTRY_ANIM_PATH)
            // container is cleared when the exit animation ends, so a slide-in finishing after
            // teardown does not attach the layout to the home manager again.
            dialogContainer?.takeIf { container != null }?.let {
                HomeManagerProvider.getProvider().homeManager.get().attachLayout(it)
            }
        }
    }

    private val disappearListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "dialog out onAnimationEnd")
            // 清除引用
            container?.removeView(dialogView)
            dialogContainer?.let {
                HomeManagerProvider.getProvider().homeManager.get().detachLayout(it)
            }
            container = null
            // Saves the page before teardown so the next initDataAndEvent reopens on it.
            currentIndex = viewPager?.currentItem ?: 0
            viewPager?.removeOnPageChangeListener(pageChangeListener)
            // With pages empty, refreshLottieFolder touches no view until initDataAndEvent refills
            // the list.
            pages.clear()
        }

        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "dialog out onAnimationStart")
            refreshLottieFolder("")
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(TAG, "dialog out onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "dialog out onAnimationCancel")
        }
    }

    /**
     * 功能描述：打点方法：引导弹窗 按钮点击事件。
     *
     * @param buttonParam 0：取消按钮，1：引导微操按钮，2：引导理解按钮
     */
    private fun trackButtonClick(buttonParam: String) {
        Logger.d(TAG, "guideButtonClickEvent buttonParam = $buttonParam")
        // LinkedHashMap keeps the keys in insertion order: dialog_id, dialog_event, then param.
        val map = LinkedHashMap<String, String>()
        map[DIALOG_ID] = TYPE_GUIDE.toString()
        map[DIALOG_EVENT] = DIALOG_EVENT_BTN_CLICK
        map[DIALOG_PARAM] = buttonParam
        // If no tracker is available the safe call skips the event, so nothing is sent.
        ServiceContainer.eventTrackerProvider.eventTracker?.trackEvent(
            TYPE_GUIDE, DIALOG, map
        )
    }

    /**
     * 功能描述：打点方法：引导弹窗 曝光事件。
     */
    private fun trackExposure() {
        Logger.d(TAG, "guideExposureEvent currentIndex = $currentIndex")
        val map = LinkedHashMap<String, String>()
        map[DIALOG_ID] = TYPE_GUIDE.toString()
        map[DIALOG_EVENT] = DIALOG_EVENT_EXPOSURE
        when (currentIndex) {
            0 -> map[DIALOG_PARAM] = CASE_ONE
            1 -> map[DIALOG_PARAM] = CASE_TWO
        }
        ServiceContainer.eventTrackerProvider.eventTracker?.trackEvent(
            TYPE_GUIDE, DIALOG, map
        )
    }

    private fun initContainer() {
        Logger.d(TAG, "initContainer")
        val layout = dialogView as RelativeLayout
        // Layout adjustment and blur need the content container; if it was not found both are
        // skipped, and blur is only applied where real-time blur is supported.
        dialogContainer?.let { container ->
            DialogLayoutHelper.adjustDialogLayout(layout, container)
            if (BlurHelper.instance.isRealTimeBlurSupported()) {
                DialogLayoutHelper.applyBlurBackground(container)
            }
        }
    }

    private fun initDataAndEvent() {
        Logger.d(TAG, "initDataAndEvent")
        // 初始化引导页数据
        pages.clear()
        pages.add(
            GuideSlide(
                lottieRes = R.raw.animation_hilibrary_guide_entry,
                lottieFolder = LV_ENTRY_ANIM_PATH,
                title = AppGlobals.context.resources.getString(R.string.dialog_hilibrary),
                desc = AppGlobals.context.resources.getString(R.string.dialog_introduce_detail_one)
            )
        )
        pages.add(
            GuideSlide(
                lottieRes = R.raw.animation_hilibrary_guide_move,
                lottieFolder = LV_MOVE_ANIM_PATH,
                title = AppGlobals.context.resources.getString(R.string.dialog_introduce_title_two),
                desc = AppGlobals.context.resources.getString(R.string.dialog_introduce_detail_two)
            )
        )

        Logger.d(TAG, "initDataAndEvent currentPageIndex=$currentIndex")

        // 设置 ViewPager 适配器
        val adapter = GuideDialogViewPagerAdapter(
            AppGlobals.context,
            pages,
            currentIndex
        )
        // The adapter receives currentIndex as well, so a rebuilt pager can start on the saved
        // page.
        viewPager?.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // 预加载页面
        viewPager?.let { v ->
            for (i in 0 until v.childCount) {
                // Instantiates one item per child already attached to the pager; a pager with no
                // children yet skips this.
                v.adapter?.instantiateItem(v, i)
            }
        }
        // 添加页面切换监听器
        viewPager?.addOnPageChangeListener(pageChangeListener)

        // 将 ViewPager 与 PageIndicator 绑定，实现指示器联动
        pageIndicator?.setViewPager(viewPager)

        // 设置初始页位置
        viewPager?.setCurrentItem(currentIndex)

        // Cancel and understand both dismiss through the dialog manager and then record which
        // button was pressed.
        cancelButton?.setOnClickListener {
            DialogManagerHolder.getInstance().dialogManager.get().dismissDialog(1)
            trackButtonClick(BT_CANCEL)
        }

        // 滑动作引导跳转
        nextButton?.setOnClickListener {
            // Page selection then goes through onPageSelected, which switches to the move step and
            // tracks exposure.
            viewPager?.currentItem = 1
            trackButtonClick(BT_NEXT)
        }

        understandButton?.setOnClickListener {
            DialogManagerHolder.getInstance().dialogManager.get().dismissDialog(1)
            trackButtonClick(BT_UNDERSTAND)
        }
    }

    override fun getContainer(): ViewGroup? {
        return container
    }

    override fun getDialogView(): View? {
        return dialogView
    }

    override fun setDialogView(view: View?) {
        dialogView = view
    }

    override fun isCancelable(): Boolean {
        return cancelable
    }

    override fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    override fun setShown(shown: Boolean) {
        this.shown = shown
    }

    override fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    override fun isShown(): Boolean {
        return shown
    }

    override fun initDialogWithAsync(inflatedCallback: (DialogView) -> Unit) {
        super.initDialogWithAsync(inflatedCallback)
        Logger.d(TAG, "Guide dialog initDialogWithAsync")
    }

    /**
     * Slides the content down by its own height, plus the navigation bar height when one exists,
     * while a fresh mask fades from opaque to clear; disappearListener cleans up at the end.
     */
    private fun dismissWithAnimation() {
        dialogContainer?.let { dialog ->
            val bgDrawable: Drawable =
                ColorDrawable(AppGlobals.context.getColor(HwR.color.magic_mask_thin))
            dialogView?.background = bgDrawable
            val screenHeight = dialog.height
            // For example, a 1800 px container with a 120 px navigation bar slides down by 1920
            // px.
            val slideDistance = if (BarUtils.hasNavigationBar(AppGlobals.context)) {
                screenHeight + AndroidUtil3.instance.navigationBarHeight
            } else {
                screenHeight
            }
            // Listeners are removed before cancel so a previous run's disappearListener does not
            // fire teardown again on cancellation.
            animatorSet.removeAllListeners()
            animatorSet.cancel()

            // 内容向下平移的动画
            val positionAnimator = NumberUtils.toFloatSafely(slideDistance.toString())?.let {
                ObjectAnimator.ofFloat(dialog, DIALOG_CONTENT_MOVE_FIELD, 0f, it)
            }
            positionAnimator?.interpolator = Interpolators.getDialogOutAltInterpolator()

            // 渐隐的动画
            val alphaAnimator = ValueAnimator.ofInt(0xff, 0)
            alphaAnimator.addUpdateListener {
                val alphaValue = it.animatedValue as Int
                bgDrawable.alpha = alphaValue
            }
            alphaAnimator.interpolator = Interpolators.getDialogOutInterpolator()
            // The set's duration overrides both children, so slide and fade each take 250 ms.
            animatorSet.duration = DIALOG_HIDE_ANIM_DURATION
            animatorSet.playTogether(
                positionAnimator,
                alphaAnimator
            )
            animatorSet.addListener(disappearListener)
            animatorSet.start()
        } ?: Logger.d(TAG, "dialogContainer is null")
    }

    /**
     * Writes the flag on a default-dispatcher coroutine so show does not wait on the settings
     * provider; failures are logged and the flag stays unset.
     */
    private fun setGuideHasShowed() {
        Logger.d(TAG, "setGuideIsShowed")
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            try {
                Settings.Global.putInt(
                    AppGlobals.context.applicationContext.contentResolver, GUIDE_HAS_SHOWED_KEY, 1
                )
            } catch (e: Exception) {
                Logger.e(TAG, "Settings.Global.putInt %S : %S", GUIDE_HAS_SHOWED_KEY, e.message)
            }
        }
    }

    /**
     * Pairs each page index with the pager child at that index, cancels its Lottie animation and
     * replays it only if the view's asset folder equals folder.
     */
    private fun refreshLottieFolder(folder: String) {
        pages.forEachIndexed { position, _ ->
            val view = viewPager?.getChildAt(position)
            val lottieAnimationView = view?.findViewById<LottieAnimationView>(R.id.gesture_lottie)
            lottieAnimationView?.cancelAnimation()
            // The safe call fails to match when the view is missing, so playAnimation() is never called on
            // null.
            if (lottieAnimationView?.imageAssetsFolder == folder) {
                lottieAnimationView.playAnimation()
            }
        }
    }

    private fun showEntryStep() {
        refreshLottieFolder(LV_ENTRY_ANIM_PATH)
        cancelButton?.visibility = View.VISIBLE
        nextButton?.visibility = View.VISIBLE
        understandButton?.visibility = View.GONE
        currentIndex = 0
    }

    private fun showMoveStep() {
        refreshLottieFolder(LV_MOVE_ANIM_PATH)
        cancelButton?.visibility = View.GONE
        nextButton?.visibility = View.GONE
        understandButton?.visibility = View.VISIBLE
        currentIndex = 1
    }

    /**
     * Plays a view animation on the content with the spring interpolator for 500 ms while the mask
     * alpha goes from 0 to 255; appearListener starts the fade.
     */
    private fun showWithAnimation() {
        dialogContainer?.let { dialog ->
            val bgDrawable: Drawable =
                ColorDrawable(AppGlobals.context.getColor(HwR.color.magic_mask_thin))
            dialogView?.background = bgDrawable
            val ogBgDrawable = dialogView?.background
            // The mask starts at alpha 1 of 255, almost invisible, until the fade begins.
            ogBgDrawable?.alpha = 1
            alphaAnimator.removeAllListeners()
            alphaAnimator.cancel()

            // 内容向上平移的动画
            val positionAnimator =
                AnimationUtils.loadAnimation(AppGlobals.context, R.anim.animation_hilibrary_diolog_guide_appear)
            positionAnimator.interpolator = springInterpolator
            positionAnimator.duration = DIALOG_SHOW_ANIM_DURATION
            positionAnimator.setAnimationListener(appearListener)

            // 渐显的动画
            val alphaAnimator = ValueAnimator.ofInt(0, 0xff)
            alphaAnimator.duration = DIALOG_SHOW_ANIM_DURATION
            alphaAnimator.addUpdateListener {
                val alphaValue = it.animatedValue as Int
                bgDrawable.alpha = alphaValue
            }

            // Stored before startAnimation because appearListener.onAnimationStart reads this
            // field to start the fade.
            this.alphaAnimator = alphaAnimator
            dialog.startAnimation(positionAnimator)
        } ?: Logger.d(TAG, "dialogContainer is null")
    }

    override fun resetView() {
        Logger.d(TAG, "resetView")
        // 记录当前显示的页码，以便下次切换时恢复，实现记忆功能
        currentIndex = viewPager?.currentItem ?: 0
        // 清除引用
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        // Page and listener are handled before super.resetView; initDialog then rebinds views and,
        // if the pager is reused, adds the listener back only once.
        super.resetView()
        initDialog()
    }

    override fun onReceiveAction(action: String) {
        // Turning the screen off dismisses the guide through the dialog manager via
        // MainThreadUtils4.runOrLaunch; other actions are ignored.
        if (action == Intent.ACTION_SCREEN_OFF) {
            Logger.d(TAG, "screenStateReceiver.onReceive ACTION_SCREEN_OFF, destroy dialog")
            MainThreadUtils4.runOrLaunch {
                DialogManagerHolder.getInstance().dialogManager.get().dismissDialog(1)
            }
        }
    }

    override fun destroyView() {
        Logger.d(TAG, "destroyView")
        super.destroyView()
        dismissWithAnimation()
    }

    override fun show(rootView: ViewGroup) {
        // super.show runs first, then the slide-in, the exposure event for currentIndex, and the
        // shown-flag write.
        super.show(rootView)
        showWithAnimation()
        trackExposure()
        setGuideHasShowed()
    }

    override fun getNewDialogView(): Int {
        Logger.d(TAG, "getNewDialogView")
        return R.layout.layout_hilibrary_dialog_guide
    }

    override fun initDialog() {
        Logger.d(TAG, "initDialog")
        // Views are looked up before initContainer and initDataAndEvent, which both read these
        // fields; missing ids leave fields null and their steps are skipped.
        dialogContainer = dialogView?.findViewById(R.id.dialog_guide_view_container)
        cancelButton = dialogView?.findViewById(R.id.cancel_btn)
        nextButton = dialogView?.findViewById(R.id.next_btn)
        understandButton = dialogView?.findViewById(R.id.understand_btn)
        viewPager = dialogView?.findViewById(R.id.vp_guide_dialog)
        pageIndicator = dialogView?.findViewById(R.id.indicator_introduce)
        initContainer()
        initDataAndEvent()
    }
}
