/*
 * Shows a horizontal row of family member avatars above a title. setUserList refills familyList,
 * and notifyAdapter creates the FamilyUserAdapter on its first call and refreshes it after that.
 * setItemSelected stores the chosen familyId, tells the listener, marks the adapter position and
 * sets the title text. getLastShowIndex turns the stored familyId back into a position after the
 * list changes. setTabState switches between the avatar row and a title-only layout.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.FamilyUserAdapter

/**
 * 自定义的tab，包括头像与标题的显示
 */
class CustomTabLayout : FrameLayout {

    /**
     * setTabState matches these strings; any other value leaves the layout as it is.
     */
    companion object {
        private const val TAG = "CustomTabLayout"
        private const val TAB_NORMAL = "NORMAL"
        private const val TAB_NO_FAMILY = "NO_FAMILY"
        private const val TAB_EMPTY_PAGE = "EMPTY_PAGE"
    }

    private lateinit var rootLayout: ConstraintLayout
    private var titleView: HwTextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FamilyUserAdapter? = null
    private var tabOperationListener: TabOperationListener? = null
    /**
     * The adapter holds this same list instance, so the list is refilled in place rather than
     * replaced.
     */
    private val familyList = mutableListOf<FamilyData>()
    private var currentIndex: Int = -1 // 当前选择的item位置
    /**
     * Holds the family id of the chosen item, so getLastShowIndex can find it again after the list
     * is reloaded. The default matches only an entry whose familyId is "mine".
     */
    private var selectedTab: String = "mine"

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView()
    }

    /**
     * The layout is inflated without attaching and then added. If its root is not a
     * ConstraintLayout, the method returns before addView, and the title and the avatar row stay
     * null.
     */
    private fun initView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.myphone_layout_custom_tab, this, false)
        rootLayout = view as? ConstraintLayout ?: return
        recyclerView = rootLayout.findViewById(R.id.rv_img_container)
        titleView = rootLayout.findViewById(R.id.tv_user_device)
        recyclerView?.itemAnimator = null
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        // 保持间距一致
        val widthSpace = 12f
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(DensityUtils.dp2px(widthSpace))
        )
        addView(rootLayout)
    }

    /**
     * 显示或者隐藏红点
     */
    fun updateRedDot(index: Int, isShown: Boolean) {
        // findViewHolderForAdapterPosition only finds items that are currently laid out, so the
        // badge of an off-screen item is not changed here.
        val itemView = (recyclerView?.findViewHolderForAdapterPosition(index) as? FamilyUserAdapter.FamilyViewHolder)?.itemView
        (itemView as? CustomUserIconView)?.setRedDotVisibility(if (isShown) View.VISIBLE else View.GONE)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyAdapter() {
        if (adapter == null) {
            adapter = FamilyUserAdapter(context, familyList)
            tabOperationListener?.let { adapter?.setListener(it) }
            recyclerView?.adapter = adapter
        }
        // Later calls only refresh the existing adapter against familyList.
        adapter?.notifyDataSetChanged()
    }

    fun refreshUserIcon(index: Int, iconUrl: String?) {
        Logger.d(TAG, "MY_PHONE refreshUserIcon position: %s, iconUrl: %s", index, iconUrl)
        if (iconUrl.isNullOrEmpty()) {
            Logger.i(TAG, "MY_PHONE refreshUserIcon failed: icon url is null or empty.")
            return
        }
        // As with the red dot, only an item that is on screen gets the new icon.
        val curView = (recyclerView?.findViewHolderForAdapterPosition(index) as? FamilyUserAdapter.FamilyViewHolder)?.itemView
        (curView as? CustomUserIconView)?.loadIcon(iconUrl)
    }

    /**
     * 获取当前需要选择的位置
     */
    fun getLastShowIndex(): Int {
        // Example: ids [a, b, c] with selectedTab "b" give 1; an id that is no longer in the list
        // gives 0.
        val index = familyList.indexOfFirst {
            it.familyId == selectedTab
        }
        return if (index == -1) {
            0
        } else {
            index
        }
    }

    /**
     * 设置当前选中的item
     * @param index 当前选择的位置
     */
    fun setItemSelected(index: Int) {
        // 记录当前选中项的家庭id
        selectedTab = familyList.getOrNull(index)?.familyId.toString()
        // An index out of range makes selectedTab the string "null", which the listener then
        // receives. The listener runs before the adapter and the title are updated.
        tabOperationListener?.onItemSelected(index, selectedTab)
        Logger.d(TAG, "setItemSelected index: $index, curIndex: $currentIndex")
        currentIndex = index
        // 更新列表
        adapter?.setSelectedPosition(index)
        // Position 0 gets the own-phone title; any other position puts that item's familyName into
        // the formatted title.
        if (index == 0) {
            titleView?.text = context.getString(R.string.myphone_my_phone)
        } else {
            titleView?.text = String.format(
                context.getString(R.string.myphone_device_user_name), familyList.getOrNull(index)?.familyName
            )
        }
    }

    /**
     * 设置tab的操作监听
     * @param listener 选中item时回调
     */
    fun setTabOperationListener(listener: TabOperationListener) {
        tabOperationListener = listener
        // This only reaches the adapter if it already exists. Otherwise notifyAdapter passes the
        // stored listener on when it creates the adapter.
        adapter?.setListener(listener)
    }

    /**
     * 设置tab的显示状态
     * @param tabState 当前tab的状态码
     */
    fun setTabState(tabState: String) {
        Logger.d(TAG, "setTabState: $tabState")
        // The cast needs titleView to exist with ConstraintLayout params, and it throws otherwise.
        val layoutParams = titleView?.layoutParams as ConstraintLayout.LayoutParams
        when (tabState) {
            TAB_NORMAL -> {
                recyclerView?.visibility = View.VISIBLE
                // Only the bottom margin changes: 12 dp below the title when the avatar row shows,
                // and 21 dp in the title-only states.
                layoutParams.setMargins(
                    layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, DensityUtils.dp2px(12f)
                )
                titleView?.layoutParams = layoutParams
                titleView?.requestLayout()
            }

            TAB_NO_FAMILY, TAB_EMPTY_PAGE -> {
                recyclerView?.visibility = View.GONE
                titleView?.text = context.getString(R.string.myphone_my_phone)
                layoutParams.setMargins(
                    layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, DensityUtils.dp2px(21f)
                )
                titleView?.layoutParams = layoutParams
                titleView?.requestLayout()
            }
        }
    }

    fun setUserList(userList: List<FamilyData>) {
        familyList.clear()
        familyList.addAll(userList)
        notifyAdapter()
    }

    fun getCurTitle():String {
        return titleView?.text.toString()
    }

    /**
     * Receives the selected position and that item's familyId as a string.
     */
    interface TabOperationListener {
        fun onItemSelected(id: Int, userFamilyId: String)
    }

    /**
     * Adds the spacing on the leading side of every item except position 0. It uses the right edge
     * in RTL and the left edge otherwise, so gaps fall only between items.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val direction = ViewCompat.getLayoutDirection(parent)
            Logger.e(TAG, "Is mirror language environment ${direction == ViewCompat.LAYOUT_DIRECTION_RTL}")
            if (direction == ViewCompat.LAYOUT_DIRECTION_RTL) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.right = 0
                } else {
                    outRect.right = spacing
                }
            } else {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = spacing
                }
            }
        }

    }
}
