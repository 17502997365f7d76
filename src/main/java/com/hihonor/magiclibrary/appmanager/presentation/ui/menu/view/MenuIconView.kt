/*
 * Builds the icon shown for an app entry in the menu from the BaseAppResourceView it is given.
 * Construction inflates a layout and fills the app icon, then adds either a pending-download flag
 * or the doppelganger flag and red dot, chosen from the resource's badge state, page position and
 * column count. hideAppFlag later fades the flag out and, when it ends, hides the badges and
 * reapplies the icon mask through restDrawableFilter. The resource view is read only when these
 * methods run, so later changes to it are not reflected until one of them runs again.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.BadgeUtils
import unnamed.RedDotSizeCalculator
import unnamed.SpanConfig
import unnamed.ViewAlphaProperty

/**
 * Menu菜单下的图标信息view，包含应用图标/分身标/红点标
 */
@SuppressLint("ViewConstructor")
internal class MenuIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val baseAppResourceView: BaseAppResourceView
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property animated by the fade in hideAppFlag.
     */
    private val alphaProperty = ViewAlphaProperty("alpha")

    init {
        // Runs during construction, so baseAppResourceView must already hold the resource, icon
        // and page position.
        initView()
    }

    /**
     * 恢复色彩过滤器
     */
    private fun clearDrawableFilter(iconDrawable: Drawable?) {
        // Only for a folder resource outside page position 2; every other icon keeps whatever
        // filter it has. restDrawableFilter uses the same test to put the mask back.
        if (baseAppResourceView.currentPagePosition != 2
            && baseAppResourceView.appResource?.isFolder() == true
        ) {
            iconDrawable?.clearColorFilter()
        }
    }

    /**
     * 设置分身标图标
     *
     */
    private fun setAppFlag() {
        // 13.5dp only on page position 0 with a column count other than 2; any other case gets
        // 18dp.
        val size = if (baseAppResourceView.currentPagePosition == 0 &&
            SpanConfig.instance.columnCount != 2
        ) {
            DensityUtils.dp2px(13.5f)
        } else {
            DensityUtils.dp2px(18f)
        }
        // Padding is an eighth of the size, truncated: a 36px flag gets 4px on each side.
        val padding = (size / SCALE_8).toInt()
        val viewAppFlag = findViewById<HwImageView>(R.id.view_app_flag)
        val layoutParams = viewAppFlag.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        viewAppFlag.setPadding(padding, padding, padding, padding)
        // INVISIBLE keeps the flag's slot in the layout when the app is not a doppelganger.
        if (BadgeUtils.isDoppelgangerApp(baseAppResourceView.appResource)) {
            Logger.i(
                TAG,
                "appName= ${baseAppResourceView.appResource?.appName()};isDoppelgangerApp true"
            )
            viewAppFlag.visibility = VISIBLE
        } else {
            Logger.i(
                TAG,
                "appName= ${baseAppResourceView.appResource?.appName()};isDoppelgangerApp false"
            )
            viewAppFlag.visibility = INVISIBLE
        }
    }

    /**
     * 设置图标
     *
     */
    private fun setAppIcon() {
        val iconDrawable = baseAppResourceView.icon
        clearDrawableFilter(iconDrawable)
        val viewIcon = findViewById<HwImageView>(R.id.view_icon)
        // Page position 3 insets the icon by half of DRAW_PADDING on each side; other positions
        // keep the layout's padding.
        if (baseAppResourceView.currentPagePosition == 3) {
            val padding = BaseAppResourceView.DRAW_PADDING / 2
            viewIcon.setPadding(padding, padding, padding, padding)
        }
        viewIcon.setImageDrawable(iconDrawable)
    }

    /**
     * 设置待下载状态的图标
     *
     */
    private fun setDownloadFlag() {
        val isFirstPage = baseAppResourceView.currentPagePosition == 0
        // Order matters: column count 2 wins on any page but 2, even page 0; otherwise page 0 gets
        // the default icon and every other page the big one.
        val iconRes = if (baseAppResourceView.currentPagePosition != 2 &&
            SpanConfig.instance.columnCount == 2
        ) {
            R.drawable.magic_library_ic_continuity_folder_2_2_download
        } else if (isFirstPage) {
            R.drawable.magic_library_ic_continuity_folder_default_download
        } else {
            R.drawable.magic_library_ic_continuity_folder_default_big_download
        }

        val downloadIcon = ResourcesCompat.getDrawable(resources, iconRes, null)
        val downloadFlag = findViewById<HwImageView>(R.id.view_download_flag)
        downloadFlag.setImageDrawable(downloadIcon)
        downloadFlag.visibility = VISIBLE
    }

    /**
     * 设置红点标
     *
     */
    private fun setRedDot() {
        // On such ROMs the method returns before touching the dot, so its visibility stays as the
        // layout set it.
        if (AndroidUtil3.instance.isLowMagicRom()) {
            Logger.d(TAG, "5.0 below rom no need to display dot")
            return
        }
        val imgRedDot = findViewById<HwImageView>(R.id.view_red_dot_badge)
        (imgRedDot.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // End margin is applied whether or not a dot is shown, 1dp for right-to-left layouts
            // and 1.2dp otherwise.
            marginEnd = if (isRTL()) {
                DensityUtils.dp2px(1f)
            } else {
                DensityUtils.dp2px(1.2f)
            }
        }

        if (BadgeUtils.isRedDotBadge(baseAppResourceView.appResource)) {
            // The dot is square, its side taken from RedDotSizeCalculator for this resource view.
            val dotSize = RedDotSizeCalculator.measure(baseAppResourceView)
            imgRedDot.layoutParams.width = dotSize
            imgRedDot.layoutParams.height = dotSize
            Logger.d(
                TAG,
                "width==$dotSize;height=$dotSize;pagePosition=${baseAppResourceView.currentPagePosition}"
            )
            val appResource = baseAppResourceView.appResource
            // Fill colour comes from getFolderIdValue, falling back to COLOR_INIT when there is no
            // resource.
            val folderColor = appResource?.getFolderIdValue() ?: COLOR_INIT
            Logger.d(TAG, "appName =${appResource?.appName()} color == $folderColor")
            // mutate gives this view its own drawable state, so the stroke and colour set below do
            // not change other users of the same resource.
            val redDotDrawable = ResourcesCompat.getDrawable(
                AppGlobals.context.resources,
                R.drawable.magic_library_shape_bg_oval_red,
                null
            )?.mutate() as GradientDrawable
            // 设置外环描边
            redDotDrawable.setStroke(
                DensityUtils.dp2px(0.5f),
                ResourcesCompat.getColor(
                    AppGlobals.context.resources,
                    R.color.magic_library_default_shadow_color,
                    null
                )
            )

            redDotDrawable.setColor(folderColor)
            // FIT_XY stretches the oval to the width and height just set.
            imgRedDot.scaleType = ImageView.ScaleType.FIT_XY
            imgRedDot.setImageDrawable(redDotDrawable)
            imgRedDot.visibility = VISIBLE
        } else {
            imgRedDot.visibility = INVISIBLE
        }
    }

    /**
     * 展示头标图标
     *
     */
    private fun showIcon() {
        setAppIcon()
        // A business resource that should show its badge gets only the download flag; all others
        // get the doppelganger flag and red dot.
        if (baseAppResourceView is BusinessAppResourceView && baseAppResourceView.shouldShowBadge()) {
            //待下载状态
            setDownloadFlag()
        } else {
            setAppFlag()
            setRedDot()
        }
    }

    /**
     * 隐藏分身标图标
     *
     */
    fun hideAppFlag() {
        // 是否待下载布局
        val isDownloadBusiness = baseAppResourceView is BusinessAppResourceView &&
                baseAppResourceView.shouldShowBadge()
        // 属性动画，使标图标淡出
        val view = if (isDownloadBusiness) {
            findViewById<View>(R.id.view_download_flag)
        } else {
            findViewById<View>(R.id.view_app_flag)
        }
        // Only the chosen flag fades from 1 to 0 over DURATION; the red dot is not animated and
        // just switches visibility in the listener.
        val xObjectAnimator =
            ObjectAnimator.ofFloat(view, alphaProperty, ALPHA_1, ALPHA_0).setDuration(DURATION)
        xObjectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.i(
                    TAG,
                    "appName= ${baseAppResourceView.appResource?.appName()};onAnimationStart"
                )
                // At start the fading view and any badge the resource qualifies for are made
                // visible, so the fade begins from a shown state.
                if (isDownloadBusiness) {
                    findViewById<HwImageView>(R.id.view_download_flag).visibility = VISIBLE
                } else {
                    if (BadgeUtils.isDoppelgangerApp(baseAppResourceView.appResource)) {
                        findViewById<HwImageView>(R.id.view_app_flag).visibility = VISIBLE
                    }
                    if (BadgeUtils.isRedDotBadge(baseAppResourceView.appResource)) {
                        findViewById<HwImageView>(R.id.view_red_dot_badge).visibility = VISIBLE
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Cancelling an Animator still calls onAnimationEnd after onAnimationCancel, so
                // the badges are hidden and the filter restored in that case too.
                if (isDownloadBusiness) {
                    findViewById<HwImageView>(R.id.view_download_flag).visibility = INVISIBLE
                } else {
                    findViewById<HwImageView>(R.id.view_app_flag).visibility = INVISIBLE
                    findViewById<HwImageView>(R.id.view_red_dot_badge).visibility = INVISIBLE
                }
                Logger.i(
                    TAG,
                    "appName= ${baseAppResourceView.appResource?.appName()};onAnimationEnd"
                )
                restDrawableFilter()
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.i(
                    TAG,
                    "appName= ${baseAppResourceView.appResource?.appName()};onAnimationCancel"
                )
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.i(
                    TAG,
                    "appName= ${baseAppResourceView.appResource?.appName()};onAnimationRepeat"
                )
            }
        })
        xObjectAnimator.start()
    }

    /**
     * 恢复底色图标view
     */
    fun restDrawableFilter() {
        val isFolderOrInstall =
            baseAppResourceView.currentPagePosition != 2
        val isFolder = baseAppResourceView.appResource?.isFolder()
        Logger.d(TAG, "$isFolderOrInstall;$isFolder")
        if (baseAppResourceView.currentPagePosition != 2
            && baseAppResourceView.appResource?.isFolder() == true
        ) {
            // SRC_ATOP tints the icon's drawn pixels with the mask colour, leaving transparent
            // areas clear.
            val colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    AppGlobals.context,
                    R.color.magic_library_parent_control_icon_mask
                ), PorterDuff.Mode.SRC_ATOP
            )
            val iconDrawable = baseAppResourceView.icon
            // The filter is set on the drawable returned by icon, then the image view is given it
            // again; refreshIcon runs even when there is no icon.
            if (iconDrawable != null) {
                iconDrawable.colorFilter = colorFilter
                findViewById<HwImageView>(R.id.view_icon).setImageDrawable(iconDrawable)
            }
            baseAppResourceView.refreshIcon("onAnimationEnd")
        }
    }

    /**
     * 初始化
     */
    fun initView() {
        // Inflated with no parent and added with MATCH_PARENT params, so it fills this frame.
        val iconView =
            inflate(context, R.layout.magic_library_icon_view_with_appflag, null)
        // showIcon must follow addView, because it finds the badge views by id inside the inflated
        // layout.
        addView(
            iconView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        // 根据头标类型，展示对应的图标
        showIcon()
    }

    companion object {
        const val TAG = "MenuIconView"

        /**
         * 分身标动画属性
         * */
        const val DURATION = 200L
        /**
         * The fade runs from fully opaque to fully transparent.
         */
        private const val ALPHA_1 = 1.0f
        private const val ALPHA_0 = 0.0f

        /**
         * 分身标比例
         * */
        const val SCALE_8 = 8f

        /**
         * 颜色初始值
         * */
        const val COLOR_INIT = -0x1
    }
}
