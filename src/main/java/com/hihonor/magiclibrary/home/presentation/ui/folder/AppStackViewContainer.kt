/*
 * Sizes an app-stack tile as a square and turns the badges of its stacked apps into the red-dot or
 * unread-number state of the AppStackView2 found by tag inside it. updateRedCount maps each
 * resource through collectRedInfo, then applyRedCount hands the pairs to applyRedState, which
 * shows a red dot if any app has one and otherwise shows the summed numbers. The hasStack flag is
 * only logged.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppGlobals
import unnamed.AppResource2
import unnamed.AppStackAnimator
import unnamed.BadgeUtils
import unnamed.FolderViewModel

class AppStackViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0
    private val tag = "AppStackViewContainer_${this.hashCode()}"
    private val folderViewModel by lazy { AppGlobals.applicationProvider.get(FolderViewModel::class.java) }

    /**
     * Looked up once, on first access; a null result, such as one taken before the tagged child
     * exists, is kept for every later call.
     */
    val stackView: AppStackView2? by lazy {
        findViewWithTag<View>("TAG_APP_VIEW_STACK") as? AppStackView2
    }

    fun animateRedIcon() {
        Logger.d("$tag animateRedIcon")
        stackView?.let {
            AppStackAnimator.playEntryAnimation(it)
        }
    }

    /**
     * Red-dot apps give (true, folder id or -1), number-badge apps give (false, sort order or 0),
     * and apps with neither are dropped, so the result can be shorter than the input.
     */
    fun collectRedInfo(stackAppResourceList: List<AppResource2>): List<Pair<Boolean, Int>> {
        val info: List<Pair<Boolean, Int>?> = stackAppResourceList.map { it ->
            if (BadgeUtils.isRedDotBadge(it)) {
                val redInfo = Pair(true, it.getFolderIdValue() ?: -1)
                Logger.d("MODULE_HOME_TAG", "$tag collectRedInfo app=" + it.appName() + ", isRedDot=" + redInfo)
                redInfo
            } else if (BadgeUtils.isNumberBadge(it)) {
                val redInfo = Pair(false, it.getSortOrder() ?: 0)
                Logger.d("MODULE_HOME_TAG", "$tag collectRedInfo app=" + it.appName() + ", isRedNumber=" + redInfo)
                redInfo
            } else {
                Logger.d("MODULE_HOME_TAG", "$tag collectRedInfo app=" + it.appName() + ", null")
                null
            }
        }
        val pairs: MutableList<Pair<Boolean, Int>> = mutableListOf()
        info.forEach {
            it?.let { p -> pairs.add(p) }
        }
        Logger.d("MODULE_HOME_TAG", "$tag collectTotalRedCount=$pairs")
        return pairs

    }

    fun updateRedCount(folderId: String?, stackAppResourceList: List<AppResource2>?) {
        Logger.d("$tag updateRedCount folder=$folderId stackAppResourceList size=${stackAppResourceList?.size}")
        // A null list is treated as empty, which clears the red dot and sets the unread count to
        // 0.
        val safeList = stackAppResourceList ?: emptyList()
        val totalRedSize = collectRedInfo(safeList)
        val hasStack = safeList.isNotEmpty()
        applyRedCount(folderId, totalRedSize, hasStack)
    }

    fun applyRedCount(folderId: String?, totalRedSize: List<Pair<Boolean, Int>>, hasStack: Boolean) {
        Logger.d(
            "MODULE_HOME_TAG", "$tag updateRedCount folder=" + folderId + ",totalRedSize=" + totalRedSize.size
                    + ",hasStack=" + hasStack
        )
        applyRedState(totalRedSize)

    }

    /**
     * Example: [(false, 3), (false, 2)] has no red dot, so the count becomes 5; [(true, 7),
     * (false, 3)] shows the red dot and leaves the number count untouched.
     */
    fun applyRedState(totalRedSize: List<Pair<Boolean, Int>>) {
        val redDots = totalRedSize.filter { it.first }
        val isRedState = redDots.isNotEmpty()
        Logger.d("MODULE_HOME_TAG", "$tag isRedState=$isRedState")
        stackView?.setNeedAnimation(false)
        stackView?.setRedDotBadge(isRedState)
        if (!isRedState) {
            val numSum = totalRedSize.fold(0) { acc, pair -> acc + pair.second }
            stackView?.setUnReadNumberCount(numSum)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions come from the folder view model's app width and are forced EXACTLY,
        // ignoring the specs passed in by the parent.
        val w = folderViewModel.getAppViewWidth()
        val h = w
        viewWidth = w
        viewHeight = h
        Logger.d("MODULE_HOME_TAG", "$tag viewWidth=$w, viewHeight=$h")
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        )
    }
}
