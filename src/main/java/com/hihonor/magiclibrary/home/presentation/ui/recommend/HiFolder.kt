/*
 * Shows a strip of recommended apps under an expanded folder, with a header row and a refresh
 * button that pages through the recommendations. Callers should call initView once the layout is
 * inflated, then bindFolderData for each folder, and feed apps in through setData. The view
 * appears only when refreshRecommend has opened it, the recommend switch is on and the container
 * has at least one item. closeFolder reverses the open: it reports the hide, resets the page, ends
 * the refresh animation and removes the view from the main CardExpandable. Activity pause and
 * resume are forwarded to the container as hide and visible events.
 */
package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.home.presentation.utils.FolderParams
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.ArrayList
import unnamed.AndroidUtil3
import unnamed.AppResource
import unnamed.CalculateLocationUtils
import unnamed.CardExpandable
import unnamed.FolderContainer
import unnamed.FolderTrackerUtils
import unnamed.FolderTypeChecker
import unnamed.MainInterfaceHolder
import unnamed.FolderRecommend
import unnamed.RotationProperty
import unnamed.ViewAlphaProperty
import unnamed.isValueSame

/**
 * 联想推荐的展示
 */
class HiFolder(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), FolderRecommend {
    private var refreshButton: HwImageView? = null
    private var headLayout: RelativeLayout? = null
    private var folderContainer: HiFolderCustomizeContainer? = null
    private var moreRecommendText: HwTextView? = null
    private var folderAnimator: AnimatorSet? = null

    private var width = 0
    private var height = 0

    private var folderType = 0
    private var folderIndex = 0
    private var isHotFolder = false
    private var isExpandViewOpen = false

    /**
     * Computed lazily: any read while the value is not positive measures the header first, so a
     * read before layout still returns a real height unless headLayout is null.
     */
    private var recommendTitleHeight = 0f
        get() {
            if (field <= 0) {
                updateTitleHeight()
            }
            return field
        }

    private val animators = ArrayList<Animator>(8)

    /**
     * Kept as a single instance so closeFolder and refreshRecommend can cancel a pending visible
     * report with removeCallbacks before posting a new one.
     */
    private val folderVisibleRunnable = Runnable {
        folderContainer?.onVisible("folderOpen")
    }

    private var folderName = ""

    private val rotationProperty = RotationProperty("rotation")
    private val alphaProperty = ViewAlphaProperty("alpha")
    var recommendSwitchStatus = true
        set(switchStatus) {
            Logger.d(
                TAG, "setRecommendSwitchStatus switchStatus=" + switchStatus + " recommendSwitchStatus=" + field
            )
            field = switchStatus
        }

    /**
     * Shared by the refresh button and the header. The refresh button shows the next page, spins
     * and reports the tap; any other view collapses the expanded folder through the main
     * interface.
     */
    private val clickListener = OnClickListener { v: View ->
        if (v.id == R.id.Button_refresh) {
            Logger.d(TAG, "mClickListener startRefreshAnimation")
            folderContainer?.displayNextPage()
            playRotationAnimation()
            FolderTrackerUtils.trackRefreshButton(
                FolderParams(
                    folderType, folderName, folderIndex
                )
            )
        } else {
            Logger.d(TAG, "mClickListener mHiFolderHead")
            (MainInterfaceHolder.instance.mainInterface.get() as CardExpandable).processCloseExpendFolder(
                true
            )
        }
    }

    /**
     * Must run after the child views exist, because every view reference is looked up here; the
     * strip starts hidden.
     */
    fun initView() {
        Logger.i(TAG, "initView")
        refreshButton = findViewById(R.id.Button_refresh)
        headLayout = findViewById(R.id.hifolder_head)
        moreRecommendText = findViewById(R.id.MoreRecommendTv)
        folderContainer = findViewById(R.id.hifolder_container)

        headLayout?.let { head ->
            head.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            val paddingLeft = CalculateLocationUtils.calculateHiFolderHeadPadding()
            val params = head.layoutParams ?: LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            head.layoutParams = params
            head.setPadding(paddingLeft, 0, paddingLeft, 0)
        }

        folderContainer?.let {
            it.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            it.reinitRecyclerView()
        }

        // Caches the current screen width so bindFolderData can later tell whether the screen size
        // changed.
        updateWidth()

        refreshButton?.setOnClickListener(clickListener)
        headLayout?.setOnClickListener(clickListener)
        hide()
    }

    /**
     * The log line prints the previous width, because the assignment comes after it.
     */
    fun updateWidth() {
        Logger.d(TAG, "calculateWidth newWidth=" + width + " screenWidth=" + CalculateLocationUtils.screenWidth)
        width = CalculateLocationUtils.screenWidth
        invalidate()
    }

    override fun getRecommendTitleHeight(): Float = recommendTitleHeight

    override fun getRecommendView(): View = this

    /**
     * 折叠
     */
    fun dismiss() {
        closeFolder()
    }

    val itemCount: Int
        get() = folderContainer?.getItemCount() ?: 0


    /**
     * Opens the strip only for hot folders of a supported type on devices whose equipment type is
     * not 17, 51 or 85; in any other case nothing changes and the strip stays hidden.
     */
    override fun refreshRecommend() {

        val type = AndroidUtil3.equipmentInfo.equipmentType
        Logger.d(
            TAG,
            "folderOpen equipmentType:$type mFolderType=$folderType mIsHotFolder=$isHotFolder"
        )
        if (type != 17 && type != 51 && type != 85 && isHotFolder && FolderTypeChecker.isSupportedFolderType(
                folderType
            )
        ) {
            //Hifolder展开时激活刷新按钮(Active refresh button when hiFolder enters foreground)
            refreshButton?.isClickable = true
            alpha = 1f
            isExpandViewOpen = true
            playAlphaAnimation()
            // The container's visible event is reported 300 ms after opening, matching the 300 ms
            // fade-in; removing the earlier post first keeps repeated opens from reporting twice.
            folderContainer?.removeCallbacks(folderVisibleRunnable)
            folderContainer?.postDelayed(folderVisibleRunnable, 300)
        }
    }

    /**
     * Recycles the container and hides the strip before ending a running refresh rotation. Only
     * the rotation is held in folderAnimator, so the fade started by playAlphaAnimation is not
     * ended here.
     */
    fun stopExpandAnimation() {
        hideContent()
        if (folderAnimator != null && folderAnimator?.isRunning == true) {
            folderAnimator?.end()
        }
        folderAnimator = null
        //closeFolder时失活刷新按钮(Deactivate refresh button when hiFolder enters the background)
        refreshButton?.isClickable = false
    }

    fun hideContent() {
        folderContainer?.recycle()
        hide()
    }

    /**
     * Does nothing unless the bound folder is hot and of a supported type, the same guard
     * refreshRecommend uses.
     */
    fun closeFolder() {
        Logger.d(TAG, "folderClose mFolderType=" + folderType + " mIsHotFolder=" + isHotFolder)
        if (isHotFolder && FolderTypeChecker.isSupportedFolderType(folderType)) {
            isExpandViewOpen = false
            folderContainer?.removeCallbacks(folderVisibleRunnable)
            val currentState = LifecycleHolder.instance.owner?.lifecycle?.currentState

            Logger.d(TAG, "folderClose current lifeState=$currentState")
            // The hide event goes to the container only while the lifecycle owner is RESUMED; when
            // paused, onLifecyclePause has already sent it.
            if (currentState == Lifecycle.State.RESUMED) {
                folderContainer?.onHide("folderClose", visibility == VISIBLE)
            }

            folderContainer?.setCurrentItemPosition(0)
            stopExpandAnimation()
            clearFocus()
            (MainInterfaceHolder.instance.mainInterface.get() as CardExpandable?)?.removeView(
                this@HiFolder
            )
        }
    }

    /**
     * Consumes every touch so that taps on empty areas of the strip do not reach the views behind
     * it.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    fun bindFolderData(
        folderName: String,
        folderType: Int,
        folderIndex: Int,
        folderContainer: FolderContainer,
        isHotFolder: Boolean
    ) {
        Logger.d(
            TAG,
            "initViewData folderType=" + folderType + " newWidth=" + width + " screenWidth=" + CalculateLocationUtils.screenWidth
        )
        // The header and container are re-measured only when the screen width differs from the
        // cached one, for example after a rotation or a fold.
        if (width != CalculateLocationUtils.screenWidth) {
            headLayout?.let { head ->
                // 重新测量 HiFolderHead
                head.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

                // 重新计算 HiFolderHead 的 Padding
                val paddingLeft = CalculateLocationUtils.calculateHiFolderHeadPadding()

                // 重新设置 HiFolderHead 的参数
                val params = head.layoutParams ?: LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
                head.layoutParams = params
                head.setPadding(paddingLeft, 0, paddingLeft, 0)
            }

            // 重新测量和配置 HiFolderContainer
            this.folderContainer?.apply {
                measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                reinitRecyclerView()
            }

            // 更新视图宽度
            updateWidth()
        }

        this.folderName = folderName
        this.folderType = folderType
        this.folderIndex = folderIndex
        this.isHotFolder = isHotFolder

        this.folderContainer?.setFolderInfo(folderName, folderType, folderIndex)
        // The container passed in as a parameter gets this view as its callback; it can be a
        // different object from the container found in the layout, which receives the folder info.
        folderContainer.folderRecommend = this@HiFolder

        //更新标题高度
        updateTitleHeight()

        // 隐藏视图(Hide view)
        hide()
    }

    fun onLifecyclePause() {
        Logger.d(TAG, "onLifecyclePause recommend")
        folderContainer?.onHide("pause", visibility == VISIBLE)
    }

    fun onLifecycleResume() {
        Logger.d(TAG, "onLifecycleResume recommend isExpandViewOpen=$isExpandViewOpen")
        if (isExpandViewOpen && visibility == VISIBLE) {
            folderContainer?.onVisible("resume")
        }
    }

    /**
     * Pushes a new app list into the container only when it differs from the current items,
     * compared item by item with PackageNameComparator. Visibility is refreshed in every case, so
     * an unchanged list can still show or hide the strip.
     */
    fun setData(
        appList: List<AppResource>, localAppList: Set<String>, isCacheData: Boolean?
    ) {
        val isValueSame = appList.isValueSame(folderContainer?.getItems()
            ?: emptyList(), PackageNameComparator())

        val list = appList.size
        val old = folderContainer?.getItems()?.map { it.appName() to it.packageName() }

        Logger.d(
            TAG,
            "setData new.size=$list isValueSame=$isValueSame isCacheData=$isCacheData recommendSwitchStatus=$recommendSwitchStatus isExpandViewOpen=$isExpandViewOpen old.items=$old"
        )

        if (!isValueSame) {
            folderContainer?.updateAppList(appList, localAppList, isCacheData)
        }
        updateVisibility()

    }

    /**
     * Two apps match when their package names are equal, even if their other fields differ.
     */
    class PackageNameComparator : (AppResource, AppResource) -> Boolean {
        override fun invoke(oldItem: AppResource, newItem: AppResource): Boolean {
            return oldItem.packageName() == newItem.packageName()
        }
    }

    /**
     * A positive cached width or height replaces the parent's spec with an EXACTLY spec. While
     * height is 0, the height spec comes from the parent unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.d(TAG, "$ onMeasure newWidth=" + width + ", newHeight=" + height)
        val widthSpec = if (width > 0) MeasureSpec.makeMeasureSpec(
            width, MeasureSpec.EXACTLY
        ) else widthMeasureSpec
        val heightSpec = if (height > 0) MeasureSpec.makeMeasureSpec(
            height, MeasureSpec.EXACTLY
        ) else heightMeasureSpec
        super.onMeasure(widthSpec, heightSpec)
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Example: with the switch on, the strip open and 3 items, the strip shows and the refresh
     * button is INVISIBLE, which keeps its space in the header; with 5 or more items the button is
     * VISIBLE.
     */
    fun updateVisibility() {
        Logger.d(
            TAG,
            "setHiFolderVisible recommendSwitchStatus=" + recommendSwitchStatus + " isExpandViewOpen=" + isExpandViewOpen + " itemCount=" + itemCount
        )
        if (recommendSwitchStatus && (isExpandViewOpen) && itemCount > 0) {
            if (itemCount < 5) {
                refreshButton?.visibility = INVISIBLE
            } else {
                refreshButton?.visibility = VISIBLE
            }
            visibility = VISIBLE
        } else {
            hide()
        }
    }

    fun updateTitleHeight() {
        headLayout?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        recommendTitleHeight = headLayout?.measuredHeight?.toFloat() ?: 0f
    }

    /**
     * Plays everything in the shared animators list together; a duration or delay of zero or less
     * leaves the AnimatorSet defaults in place.
     */
    fun playAnimators(duration: Long, delay: Long) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        if (duration > 0) {
            animatorSet.duration = duration
        }
        if (delay > 0) {
            animatorSet.startDelay = delay
        }
        animatorSet.start()
    }

    /**
     * Visibility is set before the fade starts, so the container fades from 0 to 1 only when the
     * strip is actually shown.
     */
    fun playAlphaAnimation() {
        updateVisibility()
        animators.clear()
        //渐变动画
        val alphaAnim = ObjectAnimator.ofFloat(folderContainer, alphaProperty, 0f, 1f)
        animators.add(alphaAnim)
        //播放渐变动画
        playAnimators(300L, -1L)
    }

    /**
     * Two full turns (0 to 720 degrees) over 700 ms with ease-out. The set is kept in
     * folderAnimator so stopExpandAnimation can end it early.
     */
    fun playRotationAnimation() {
        animators.clear()
        val rotationAnim = ObjectAnimator.ofFloat(refreshButton, rotationProperty, 0f, 720f)
        rotationAnim.interpolator = FastOutSlowInInterpolator()
        animators.add(rotationAnim)
        folderAnimator = AnimatorSet()
        folderAnimator?.playTogether(animators)
        folderAnimator?.duration = 700
        folderAnimator?.start()

    }

    companion object {
        private const val TAG = "HiFolder "
    }
}
