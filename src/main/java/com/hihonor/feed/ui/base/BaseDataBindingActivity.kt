/*
 * Builds data-binding pages and adjusts one registered view's horizontal margins for rotation,
 * notch setting, navigation bar and layout direction. initLayout inflates the layout with
 * DataBindingUtil, attaches the lifecycle owner, then calls initViews and initData in that order.
 * setAllRotation reads the notch setting and navigation-bar height and picks a per-rotation
 * helper. The helper replaces the shared notchInsets and applies its start and end values to
 * layoutView. Margins are only applied after setLayout has supplied that view.
 * refreshColumnForWidth separately resizes a root view according to a column type.
 */
package com.hihonor.feed.ui.base

import android.provider.Settings
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

import unnamed.statusBarHeight

abstract class BaseDataBindingActivity<B : ViewDataBinding> :
    BaseDialogActivity() {

    /**
     * Replaced on every setAllRotation call; starts at all zeros.
     */
    private var notchInsets = NotchInsets(0, 0, 0, 0)
    /**
     * Target view for margin changes; while it is null, rotation handling still computes
     * notchInsets but applies nothing.
     */
    private var layoutView: View? = null

    /**
     * Accessing this before initLayout has inflated a layout throws
     * UninitializedPropertyAccessException, so reads are guarded with isBindingInitialized.
     */
    lateinit var mBinding: B

    /** mBinding, under the name that some subclasses read it by. */
    val binding: B
        get() = mBinding

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData()

    override fun initLayout() {
        // A layout id of 0 or less skips inflation entirely, leaving mBinding uninitialized and
        // initViews and initData uncalled.
        if (getLayoutId() > 0) {
            mBinding = DataBindingUtil.setContentView(this, getLayoutId())
            if (isBindingInitialized()) {
                // With a lifecycle owner set, LiveData used in binding expressions updates only
                // while the activity is active.
                mBinding.lifecycleOwner = this
                initViews()
                initData()
            }
        }
    }

    /**
     * Checks the lateinit backing field through a property reference; subclasses may override
     * this.
     */
    open fun isBindingInitialized(): Boolean = this::mBinding.isInitialized

    /**
     * 统一处理刘海屏，刷新layout位置
     */
    fun setAllRotation(rotation: Int) {
        // The secure setting defaults to 0 when it is absent, and only the value 1 counts as notch
        // display.
        val notchStatus =
            Settings.Secure.getInt(contentResolver, "display_notch_status", 0)
        val isDisplayNotch = notchStatus == 1
        val navBarHeight = BarUtils.getNavigationBarHeight(this)
        // ui适配刘海屏、挖孔屏、打孔屏等，增加左右间距
        when (rotation) {
            // 0:竖屏 2:反向竖屏
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                setRotation()
            }
            // 1、3:横屏
            Surface.ROTATION_90 -> {
                setRotation90(isDisplayNotch, navBarHeight)
            }
            // A rotation value outside the four Surface constants matches no branch and leaves
            // notchInsets and the margins unchanged.
            Surface.ROTATION_270 -> {
                setRotation270(isDisplayNotch, navBarHeight)
            }
        }
    }

    private fun setRotation270(isDisplayNotch: Boolean, navBarHeight: Int) {
        // On a fully unfolded screen the navigation bar is ignored: notch display gives zero
        // insets, otherwise the status-bar height goes in the first slot for RTL or the second for
        // LTR, the reverse of setRotation90.
        if (DeviceUtils.isFoldingScreenFull()) {
            notchInsets = if (isDisplayNotch) {
                NotchInsets(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    NotchInsets(statusBarHeight(), 0, 0, 0)
                } else {
                    NotchInsets(0, statusBarHeight(), 0, 0)
                }
            }
        } else {
            if (isDisplayNotch) {
                isDisplayNotchFun(navBarHeight)
            } else {
                notDisplayNotch270Fun(navBarHeight)
            }
        }
        layoutView?.let {
            applyMargins(it, notchInsets)
        }
    }

    private fun setRotation90(isDisplayNotch: Boolean, navBarHeight: Int) {
        // Mirrors setRotation270 with the RTL and LTR slots swapped, so the status-bar inset lands
        // on the other side of the screen.
        if (DeviceUtils.isFoldingScreenFull()) {
            notchInsets = if (isDisplayNotch) {
                NotchInsets(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    NotchInsets(0, statusBarHeight(), 0, 0)
                } else {
                    NotchInsets(statusBarHeight(), 0, 0, 0)
                }
            }
        } else {
            if (isDisplayNotch) {
                isDisplayNotchFun(navBarHeight)
            } else {
                notDisplayNotch90Fun(navBarHeight)
            }
        }
        layoutView?.let {
            applyMargins(it, notchInsets)
        }
    }

    /**
     * ui适配刘海屏，增加左右间距
     */
    private fun isDisplayNotchFun(navBarHeight: Int) {
        // Shared by both landscape rotations: with a navigation bar, its height fills the first
        // and third slots for RTL or the second and fourth for LTR; without one, all insets are
        // zero.
        notchInsets = if (isRTL()) { // RTL
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(navBarHeight, 0, navBarHeight, 0)
            } else {
                NotchInsets(0, 0, 0, 0)
            }
        } else { // LTR
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(0, navBarHeight, 0, navBarHeight)
            } else {
                NotchInsets(0, 0, 0, 0)
            }
        }
    }

    private fun notDisplayNotch90Fun(navBarHeight: Int) {
        // Example, LTR with a navigation bar, status bar 80 px and navigation bar 120 px:
        // NotchInsets(80, 120, 0, 120).
        notchInsets = if (isRTL()) { // RTL
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(navBarHeight, statusBarHeight(), navBarHeight, 0)
            } else {
                NotchInsets(0, statusBarHeight(), 0, 0)
            }
        } else { // LTR
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(statusBarHeight(), navBarHeight, 0, navBarHeight)
            } else {
                NotchInsets(statusBarHeight(), 0, 0, 0)
            }
        }
    }

    private fun notDisplayNotch270Fun(navBarHeight: Int) {
        // Sums both bars in rotation 270; with the same 80 px and 120 px, LTR with a navigation
        // bar gives (0, 200, 0, 200), and RTL without one gives (80, 0, 80, 0).
        notchInsets = if (isRTL()) { // RTL
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(statusBarHeight() + navBarHeight, 0, statusBarHeight() + navBarHeight, 0)
            } else {
                NotchInsets(statusBarHeight(), 0, statusBarHeight(), 0)
            }
        } else { // LTR
            if (BarUtils.hasNavigationBar(this)) {
                NotchInsets(0, statusBarHeight() + navBarHeight, 0, statusBarHeight() + navBarHeight)
            } else {
                NotchInsets(0, statusBarHeight(), 0, 0)
            }
        }
    }

    /**
     * 变更layout位置
     */
    private fun applyMargins(view: View, notchInsets: NotchInsets) {
        // The view's layoutParams must be MarginLayoutParams, or the cast throws; only start and
        // end are written, and top and bottom are left untouched.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = notchInsets.start
        params.marginEnd = notchInsets.end
        // Setting layoutParams again is what makes the view request a new layout with the changed
        // margins.
        view.layoutParams = params
    }

    /**
     * 不需要适配旋转
     */
    private fun setRotation() {
        // Portrait orientations clear any landscape insets left on the view.
        notchInsets = NotchInsets(0, 0, 0, 0)
        layoutView?.let {
            applyMargins(it, notchInsets)
        }
    }

    /**
     * 根据栅格类型刷新根布局宽度
     */
    fun refreshColumnForWidth(columnType: Int?, rootView: View) {
        // Column type 2 sets the width to 8 columns plus 24 dp on each side, for example a 600 px
        // column width with 24 dp equal to 72 px gives 744; any other value, including null, gives
        // MATCH_PARENT, and params of any other class are left unchanged.
        val params = rootView.layoutParams
        if (params is RelativeLayout.LayoutParams) {
            if (columnType == 2) {
                params.width = HwColumnSystem(this).getColumnWidth(8).toInt() +
                    DensityUtils.dp2px(24f) * 2
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Only the RelativeLayout case also drops END_OF and centers the view horizontally.
            params.removeRule(RelativeLayout.END_OF)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            rootView.layoutParams = params
        } else if (params is FrameLayout.LayoutParams) {
            if (columnType == 2) {
                params.width = HwColumnSystem(this).getColumnWidth(8).toInt() +
                    DensityUtils.dp2px(24f) * 2
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            rootView.layoutParams = params
        } else if (params is LinearLayout.LayoutParams) {
            if (columnType == 2) {
                params.width = HwColumnSystem(this).getColumnWidth(8).toInt() +
                    DensityUtils.dp2px(24f) * 2
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            rootView.layoutParams = params
        }
    }

    /**
     * 设置layout
     */
    fun setLayout(layout: View) {
        // Only stores the view; it is not adjusted until the next setAllRotation call.
        layoutView = layout
    }

    override fun onDestroy() {
        // Detaches the binding from the activity's lifecycle before the activity is torn down; the
        // guard covers pages whose layout was never inflated.
        if (isBindingInitialized()) {
            mBinding.lifecycleOwner = null
        }
        super.onDestroy()
    }
}
