/*
 * Sets up an activity base: onCreate reads the split flag from the intent, asks for short-edge
 * cutout layout, registers screen-init and rotation callbacks, then calls the subclass's
 * initLayout. The rotation path (setAllRotation and its helpers) picks a NorthRangInfo from
 * rotation, notch setting, RTL and navigation bar. It stores that value in northRangInfo and
 * copies its start and end into the margins of the view given to setLayout, so setLayout must run
 * first. Status bar visibility is decided on resume and on configuration change from orientation,
 * device type and the split flag. refreshColumn sizes the root view from the column system on
 * tablets.
 */
package com.hihonor.batterycard.presentation.view.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.hihonor.batterycard.presentation.mananger.NetworkStateManager
import com.hihonor.batterycard.presentation.utils.getWindowWidth
import com.hihonor.batterycard.utils.AndroidUtil
import com.hihonor.batterycard.utils.NorthRangInfo
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

import com.hihonor.intelligent.base.presentation.activity.InjectionActivity
import unnamed.IntentHelper

abstract class BaseActivity : InjectionActivity() {
    /**
     * Column count passed to HwColumnSystem.getColumnWidth for the split-screen width; margin
     * below is in dp and is added on both sides of that width.
     */
    private val columns = 8
    private val margin = 24f
    /**
     * Nullable: onCreate sets it to null when getStringExtraSafe returns null, so every check
     * compares with == true or != true and null acts as not split.
     */
    var isSplitActivity: Boolean? = false
    /**
     * When true on a device where isOpenTahitiOrPad holds, a FrameLayout root gets the four-column
     * width whatever orientation value refreshColumn receives.
     */
    var protoClickTag: Boolean? = false
    /**
     * Becomes true once the deferred split-screen width has been applied; after that refreshColumn
     * resizes directly instead of waiting for a layout pass.
     */
    var hasWidth = false

    /**
     * Evaluated once on first access and cached; exposed through isTahiti.
     */
    private val IS_FOLD_DEVICE: Boolean by lazy { DeviceUtils.isFoldable() }

    @Suppress("MagicNumber")
    val statusBarHeight: Int by lazy { BarUtils.getStatusBarHeight(globalContext) }

    @Suppress("MagicNumber")
    fun setAllRotation(rotation: Int) {
        // The notch counts as displayed only when the secure setting equals 1; a missing setting
        // defaults to 0.
        val isDisplayNotch = Settings.Secure.getInt(contentResolver, "display_notch_status", 0) == 1
        val navigationBarHeight = BarUtils.getNavigationBarHeight(this)
        // Rotation values other than the four Surface constants match no branch, leaving
        // northRangInfo and the margins as they were.
        when (rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> setRotation()
            Surface.ROTATION_90 -> setRotation90(isDisplayNotch, navigationBarHeight)
            Surface.ROTATION_270 -> setRotation270(isDisplayNotch, navigationBarHeight)
        }
    }

    fun setRotation() {
        // Upright and upside-down rotations clear any side margins.
        northRangInfo = NorthRangInfo(0, 0, 0, 0)
        view?.let { setLinearParams(it, northRangInfo) }
    }

    @Suppress("DuplicateBranchesInSwitch", "MagicNumber")
    fun setRotation90(isDisplayNotch: Boolean, navigationBarHeight: Int) {
        // On a fully unfolded foldable only the status bar height is reserved, in the position
        // opposite to setRotation270 for the same layout direction; with the notch shown nothing
        // is reserved.
        if (DeviceUtils.isFoldingScreenFull()) {
            if (isDisplayNotch) {
                northRangInfo = NorthRangInfo(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    northRangInfo = NorthRangInfo(0, statusBarHeight, 0, 0)
                } else {
                    northRangInfo = NorthRangInfo(statusBarHeight, 0, 0, 0)
                }
            }
        } else {
            if (isDisplayNotch) {
                isDisplayNotchFun(navigationBarHeight)
            } else {
                notDisplayNotch90Fun(navigationBarHeight)
            }
        }
        // Margins reach the screen only when setLayout has given a view; otherwise the new value
        // is only stored.
        view?.let { setLinearParams(it, northRangInfo) }
    }

    @Suppress("DuplicateBranchesInSwitch", "MagicNumber")
    fun setRotation270(isDisplayNotch: Boolean, navigationBarHeight: Int) {
        if (DeviceUtils.isFoldingScreenFull()) {
            // Unlike rotation 90, a split activity here also gets zero margins on a fully unfolded
            // screen.
            if (isDisplayNotch || isSplitActivity == true) {
                northRangInfo = NorthRangInfo(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    northRangInfo = NorthRangInfo(statusBarHeight, 0, 0, 0)
                } else {
                    northRangInfo = NorthRangInfo(0, statusBarHeight, 0, 0)
                }
            }
        } else {
            if (isDisplayNotch) {
                isDisplayNotchFun(navigationBarHeight)
            } else {
                notDisplayNotch270Fun(navigationBarHeight)
            }
        }
        view?.let { setLinearParams(it,northRangInfo) }
    }

    @Suppress("MagicNumber")
    private fun isDisplayNotchFun(navigationBarHeight: Int) {
        northRangInfo = if (isRTL()) {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(navigationBarHeight, 0, navigationBarHeight, 0)
            } else {
                NorthRangInfo(0, 0, 0, 0)
            }
        } else {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(0, navigationBarHeight, 0, navigationBarHeight)
            } else {
                NorthRangInfo(0, 0, 0, 0)
            }
        }
    }

    @Suppress("MagicNumber")
    private fun notDisplayNotch270Fun(navigationBarHeight: Int) {
        northRangInfo = if (isRTL()) {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(
                    statusBarHeight + navigationBarHeight,
                    0,
                    statusBarHeight + navigationBarHeight,
                    0
                )
            } else {
                NorthRangInfo(statusBarHeight, 0, statusBarHeight, 0)
            }
        } else {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(
                    0,
                    statusBarHeight + navigationBarHeight,
                    0,
                    statusBarHeight + navigationBarHeight
                )
            } else {
                NorthRangInfo(0, statusBarHeight, 0, 0)
            }
        }
    }

    @Suppress("MagicNumber")
    private fun notDisplayNotch90Fun(navigationBarHeight: Int) {
        northRangInfo = if (isRTL()) {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(navigationBarHeight, statusBarHeight, navigationBarHeight, 0)
            } else {
                NorthRangInfo(0, statusBarHeight, 0, 0)
            }
        } else {
            if (BarUtils.hasNavigationBar(this)) {
                NorthRangInfo(statusBarHeight, navigationBarHeight, 0, navigationBarHeight)
            } else {
                NorthRangInfo(statusBarHeight, 0, 0, 0)
            }
        }
    }

    /**
     * Latest margins chosen by the rotation helpers; starts at all zeros and is replaced on every
     * handled rotation.
     */
    private var northRangInfo: NorthRangInfo =
        NorthRangInfo(0, 0, 0, 0)

    /**
     * Target of the rotation margins; set through setLayout.
     */
    var view: View? = null

    fun setLayout(view: View?) {
        this.view = view
    }

    /**
     * Only start and end of the info reach the layout. The view must sit in a LinearLayout, since
     * other params make the cast throw; reassigning layoutParams requests a new layout.
     */
    private fun setLinearParams(view: View, info: NorthRangInfo) {
        val params: LinearLayout.LayoutParams =
            view.layoutParams as LinearLayout.LayoutParams
        params.marginStart = info.start
        params.marginEnd = info.end
        view.layoutParams = params
    }

    /**
     * 处理各形态平板二分屏效果下不同列数效果
     */
    fun refreshColumn(orientation: Int?, rootView: View) {
        // On a split tablet the width is deferred until a layout pass reports the root view as
        // wide as the window. The listener removes itself after its first callback even if the
        // widths differed, leaving hasWidth false until refreshColumn runs again.
        if (DeviceUtils.isTablet() && isSplitActivity == true && !hasWidth) {
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!hasWidth) {
                        val width = rootView.width
                        val windowWidth = this@BaseActivity.getWindowWidth()
                        val isTablet = DeviceUtils.isTablet()
                        if (isTablet && width == windowWidth) {
                            refreshColumnForWidth(orientation, rootView)
                            hasWidth = true
                        }
                    }
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        } else if (DeviceUtils.isTablet() && isSplitActivity != true) {
            // Non-split tablets resize at once without waiting for layout.
            refreshColumnForWidth(orientation, rootView)
        } else {
            // Remaining cases, a phone or a split tablet whose width is already known, resize only
            // once hasWidth is true.
            if (hasWidth) {
                refreshColumnForWidth(orientation, rootView)
            }
        }
    }

    /**
     * When integer is 2 the width is getColumnWidth(columns) plus twice the 24 dp margin, e.g. 600
     * px plus 2 × 48 px gives 696 px. Any other value, including null, gives MATCH_PARENT; layout
     * params of other types are left unchanged.
     */
    private fun refreshColumnForWidth(integer: Int?, rootView: View) {
        // 二分屏模式下，主界面布局宽度按栅格列数计算。
        when (val params = rootView.layoutParams) {
            is RelativeLayout.LayoutParams -> {
                if (integer == 2) {
                    params.width = HwColumnSystem(this).getColumnWidth(columns).toInt() +
                        DensityUtils.dp2px(margin) * 2
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // 因为当前计算结果为以COLUMN计算的宽度，需要让当前view支持居中显示。
                params.removeRule(RelativeLayout.END_OF)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                rootView.layoutParams = params
            }
            is FrameLayout.LayoutParams -> {
                if (integer == 2) {
                    // Elvis binds tighter than &&, so a null protoClickTag counts as false; when
                    // the condition holds, both orientation branches use the four-column width.
                    if (protoClickTag ?: false && DeviceUtils.isOpenTahitiOrPad()) {
                        params.width = HwColumnSystem(this).getColumnWidth(4).toInt() +
                            DensityUtils.dp2px(margin) * 2
                    } else {
                        params.width = HwColumnSystem(this).getColumnWidth(columns).toInt() +
                            DensityUtils.dp2px(margin) * 2
                    }
                } else {
                    if (protoClickTag ?: false && DeviceUtils.isOpenTahitiOrPad()) {
                        params.width = HwColumnSystem(this).getColumnWidth(4).toInt() +
                            DensityUtils.dp2px(margin) * 2
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                rootView.layoutParams = params
            }
            is LinearLayout.LayoutParams -> {
                if (integer == 2) {
                    params.width = HwColumnSystem(this).getColumnWidth(columns).toInt() +
                        DensityUtils.dp2px(margin) * 2
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                rootView.layoutParams = params
            }
        }
    }

    @Suppress("MagicNumber")
    fun ringScreenLandscape(screenType: Int, orientation: Int): Boolean {
        // True when screenType is 3 or orientation is 1 or 3; onCreate uses it to decide whether
        // to call AndroidUtil.setForRing.
        return screenType == 3
            || orientation == 1
            || orientation == 3
    }

    /**
     * Subclasses can set this false to skip the setForRing call made from the screen-init
     * callback.
     */
    var useRing = true

    /**
     * Ids handed to AndroidUtil.setForRing; subclasses override this to target views other than
     * the content root.
     */
    open fun getContentViewIds(): IntArray {
        return intArrayOf(android.R.id.content)
    }

    /**
     * Reads the cached foldable check, so the value stays fixed for the activity's life.
     */
    val isTahiti: Boolean
        get() = IS_FOLD_DEVICE

    /**
     * 为true时隐藏/显示状态栏会同时调整decorView的系统UI标志，并启用ActionBar返回按钮
     */
    var mIsPenetrate = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.d("onConfigurationChanged")
        // The window's fullscreen flag is updated before the framework handles the new
        // configuration.
        setWindow()
        super.onConfigurationChanged(newConfig)
    }

    abstract fun initLayout()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogUtils.i("onOptionsItemSelected :" + item.itemId)
        // The action bar home button acts as back; onCreate enables that button only when
        // mIsPenetrate is set.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.v("onCreate " + javaClass.simpleName)
        // True only when the extra is present and non-empty, false when it is empty.
        isSplitActivity = IntentHelper.getStringExtraSafe(intent, "IS_SPLIT_ACTIVITY")?.isNotEmpty()
        LogUtils.d("isSplitActivity=$isSplitActivity")

        val attributes = window.attributes
        // A failure in either cutout call is logged, and the attributes are still written back
        // below.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Lets content extend into the cutout on short edges, applied from API 28 up.
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
        window.attributes = attributes
        FrameworkUtils.initScreen(this, object : FrameworkUtils.ScreenInitCallback {
            override fun onScreenInit(screenType: Int, orientation: Int) {
                LogUtils.d("screenType=$screenType")
                if (useRing && ringScreenLandscape(screenType, orientation)) {
                    AndroidUtil.setForRing(this@BaseActivity, getContentViewIds(), orientation)
                }
            }
        }, object : FrameworkUtils.ScreenRotationCallback {
            override fun onScreenRotationInit(rotation: Int) {
                // On notch devices refreshUI receives each rotation, except rotation 90 on a fully
                // unfolded screen in a split activity, which is skipped.
                val isFolding: Boolean = rotation == Surface.ROTATION_90 && DeviceUtils.isFoldingScreenFull()
                if (DeviceUtils.isNotch()) {
                    if (isSplitActivity == true && isFolding) {
                        return
                    }
                    refreshUI(rotation)
                }
            }
        })
        // mIsPenetrate is read only after initLayout returns, so a subclass can set it there to
        // get the action bar back button.
        initLayout()
        if (mIsPenetrate) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
        }
        // NetworkStateManager observes this activity's lifecycle from creation on.
        lifecycle.addObserver(NetworkStateManager)
    }

    /**
     * 屏幕旋转处理，默认不做处理，由具体界面按需实现
     *
     * @param rotation 屏幕旋转方向
     */
    open fun refreshUI(rotation: Int) {
    }

    override fun onDestroy() {
        // Any toast shown through ToastUtils is cancelled before teardown.
        ToastUtils.cancel()
        super.onDestroy()
        LogUtils.i("onDestroy")
    }

    override fun onResume() {
        // Status bar state is reapplied on every resume, before the superclass call.
        setStatusBar()
        super.onResume()
    }

    @Suppress("LongMethod")
    open fun setStatusBar() {
        // Tablets keep the status bar as it is.
        if (DeviceUtils.isTablet()) {
            LogUtils.d("setStatusBar tablet doesn't set status bar")
            return
        }
        // Portrait, or landscape in a non-split activity, shows the status bar. The later branches
        // are reached only for a split activity in landscape or an undefined orientation, where
        // the Tahiti open state decides between showing and hiding.
        if (screenDirection() == Configuration.ORIENTATION_PORTRAIT
            || (screenDirection() == Configuration.ORIENTATION_LANDSCAPE
                && isSplitActivity != true)
        ) {
            showStatusBar()
            LogUtils.d("setStatusBar PORTRAIT clearFlags")
        } else if (isTahiti && (
                screenDirection() == Configuration.ORIENTATION_PORTRAIT ||
                    DeviceUtils.isTahitiAndOpenState()
                )
        ) {
            showStatusBar()
            LogUtils.d("setStatusBar tahiti expand clearFlags")
        } else {
            hideStatusBar()
            LogUtils.d("setStatusBar phone addFlags")
        }
    }

    open fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (mIsPenetrate) {
            val decorView = window.decorView
            // With mIsPenetrate the decor view also lays content out as if the status bar were
            // hidden.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    open fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (mIsPenetrate) {
            val decorView = window.decorView
            // 清除全屏状态
            decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
            decorView.fitsSystemWindows = true
        }
    }

    private fun isPadOrTahiti(): Boolean {
        // True on any foldable or tablet.
        return if (isTahiti) { true } else { DeviceUtils.isTablet() }
    }

    /**
     * 非平板、非折叠屏展开态的二分屏页面：横屏时全屏显示，竖屏时恢复状态栏
     */
    private fun setWindow() {
        // Only non-tablet, not fully unfolded screens in a split activity are changed.
        if (DeviceUtils.isTablet() || DeviceUtils.isFoldingScreenFull()) {
            return
        }
        if (isSplitActivity != true) {
            return
        }
        val currentOri = resources.configuration.orientation
        // Landscape hides the status bar and portrait restores it; an undefined orientation leaves
        // the flags as they are.
        if (currentOri == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else if (currentOri == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun setLayoutParam(view: View) {
        // The view is made visible each time its margin is set.
        view.visibility = View.VISIBLE
        // The view must sit in a LinearLayout or the cast throws.
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as LinearLayout.LayoutParams
        val notDisplayNotch = !isPadOrTahiti()
        // On a device that is neither tablet nor foldable, a split activity in landscape gets no
        // top margin; every other case pushes the view below the status bar by its height.
        if (screenDirection() == Configuration.ORIENTATION_LANDSCAPE
            && notDisplayNotch && isSplitActivity == true
        ) {
            params.setMargins(0, 0, 0, 0)
        } else {
            params.setMargins(0, statusBarHeight, 0, 0)
        }
        view.layoutParams = params
    }
}
