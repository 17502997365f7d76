/*
 * Shows interest tags in a grid backed by UserInterestTagsAdapter and picks its column count from
 * the device equipment code, the showType flag and the view width. Construction runs setupLayout,
 * which installs the grid layout manager and adapter and then forces updateSpanCount; size changes
 * and setShowType recompute the columns later. Callers supply data through submitTags, read it
 * back through getSelectedTags or getCurrentList, and call release to detach the adapter.
 */
package com.hihonor.feed.ui.interest.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.widget.WrapContentGridLayoutManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.UserInterestTagsAdapter

class InterestTagsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HwRecyclerView(context, attrs, defStyleAttr) {

    private val mAdapter by lazy { UserInterestTagsAdapter() }
    private var layoutManager: WrapContentGridLayoutManager? = null
    /**
     * Narrowest pixel width one column may take; updateSpanCount divides the usable width by it.
     */
    private val minWidth by lazy {
        DensityUtils.dp2px(56f) + DensityUtils.dp2px(12f) + DensityUtils.dp2px(16f)
    } //56 + 12 + 16

    private fun getSpanCountOfDevice(): Int {
        val equipment = DeviceUtils.whatEquipment(getServiceCoreGlobalContext())
        val expandTag = equipment == 85
        val foldTag = equipment == 68
                || equipment == 17
                || equipment == 34
                || equipment == 51
        // With showType set, either device group gets 4 columns; otherwise the expandTag codes
        // give 9, the foldTag codes 6 and all others 3. For example, code 68 gives 6, or 4 once
        // showType is true.
        val spanCount = when {
            showType && (expandTag || foldTag) -> 4
            else -> when {
                expandTag -> 9
                foldTag -> 6
                else -> 3
            }
        }
        Logger.d("InterestTagsView", "getSpanCountOfDevice spanCount:$spanCount")
        return spanCount
    }

    fun getSelectedTags(): List<InterestTag> {
        // Returns a new list in adapter order, which can include the default tag that submitTags
        // puts at index 0.
        return mAdapter.currentList.toMutableList().filter { it.isSelected }
    }

    init {
        setupLayout()
    }

    fun setupLayout() {
        setScrollTopEnable(false) // 禁用回到顶部
        layoutManager = WrapContentGridLayoutManager(context, getSpanCountOfDevice())
        setLayoutManager(layoutManager)
        setAdapter(mAdapter)
        // Forced because the layout manager was just built with the device count, so an unforced
        // call would return early and never install the SpanSizeLookup.
        updateSpanCount(true)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the span change runs after this size callback has returned, using the new
        // width w.
        post {
            updateSpanCount(width = w)
        }
    }

    fun release() {
        mAdapter.lifecycleOwner = null
        adapter = null
        mAdapter.onChangeCallback = null
        mAdapter.submitData(emptyList(), false)
    }

    /**
     * 设置兴趣标签数据，并在首位插入一个默认标签
     */
    fun submitTags(newData: List<InterestTag>, callBack: Runnable) {
        val list = newData.toMutableList()
        // The copy leaves the caller's list unchanged, and the empty InterestTag always sits at
        // position 0.
        list.add(0, InterestTag())
        mAdapter.submitDataWithCallback(list, hasMoreData = false, callBack)
    }

    /**
     * 根据可用宽度更新网格列数
     * @param forceUpdate 是否强制更新，即使列数没有变化也更新
     */
    fun updateSpanCount(forceUpdate: Boolean = false, width: Int = 0) {
        // 根据传入宽度计算列数，无宽度时使用设备默认列数
        val spec = getSpanCountOfDevice()
        // If dp2px(32f) is 96 and minWidth is 252, a width of 1080 gives 984 / 252 = 3.
        var columns: Int = if (width > 0) {
            (width - DensityUtils.dp2px(32f)) / minWidth
        } else 0

        // No width, a negative or single-column result, or more columns than the device allows all
        // fall back to spec, so the result always lies between 2 and spec.
        if (columns == 0 || columns > spec) columns = spec
        if (columns < 2) columns = spec

        // 如果列数没有变化，不需要更新
        if (!forceUpdate && layoutManager?.spanCount == columns) {
            return
        }

        layoutManager?.spanCount = columns

        // 设置 SpanSizeLookup，让类型为 10000 和 10002 的项占满整行
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter?.getItemViewType(position)
                return when (viewType) {
                    // Reads spanCount each time it is asked, so a full-width item follows later
                    // count changes; columns is used only while layoutManager is null.
                    10000, 10002 -> layoutManager?.spanCount ?: columns
                    else -> 1
                }
            }
        }
    }

    fun setTagCheckChangeAction(tagCheckChangeAction: () -> Unit) {
        mAdapter.onChangeCallback = tagCheckChangeAction
    }

    fun setShowType(showType: Boolean) {
        this.showType = showType
        enableOverScroll(false)
        enablePhysicalFling(false)
        // The call is not forced and passes no width, so the grid changes only if the new showType
        // alters the device count.
        updateSpanCount()
    }

    /**
     * setupLayout reads this during init, before this initializer runs, and the JVM default is
     * also false.
     */
    private var showType = false

    /**
     * 获取当前数据列表
     */
    fun getCurrentList(): List<InterestTag> = mAdapter.getCurrentList()

    fun setLifecycleOwner(owner: LifecycleOwner) {
        mAdapter.lifecycleOwner = owner
    }

    companion object
}
