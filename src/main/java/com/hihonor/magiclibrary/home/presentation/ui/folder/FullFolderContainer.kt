/*
 * A FrameLayout that frames a folder card: it clips itself and its children to a rounded
 * rectangle, paints a blur or a flat colour behind them, and takes its padding and height from
 * FolderViewModel. Call onAttach when the view is shown. It registers the container as an observer
 * on the store, then applies padding and background. onRecycled removes that observer again, so
 * the two calls must be paired. onConfigChanged re-applies the background, while
 * onConfigurationUpdated re-reads only the padding.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import unnamed.AppConfigListener
import unnamed.AppContext
import unnamed.AppGlobals
import unnamed.BlurHelper
import unnamed.FolderViewModel
import unnamed.ServiceLocator4

class FullFolderContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AppConfigListener {

    /**
     * Resolved on first access, so the padding and measure code share one looked-up instance.
     */
    private val folderViewModel: FolderViewModel by lazy {
        AppGlobals.applicationProvider[FolderViewModel::class.java]
    }
    /**
     * Starts at 0, so if the model first suggests 0 and 0, setPadding is skipped and any padding
     * already on the view stays.
     */
    private var lastPaddingX = 0
    private var lastPaddingY = 0
    /**
     * A getter with no stored value, so each measure pass reads the currently suggested height.
     */
    private val viewHeight get() = folderViewModel.getSuggestFolderHeight()
    /**
     * Falls back to 0 when resources are unavailable, which yields square corners.
     */
    val cardRadius by lazy {
        AppContext.context.resources?.getDimensionPixelSize(
            com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large
        ) ?: 0
    }

    init {
        // The outline reads width and height at the moment it is requested. For a 300x200 view
        // with radius 24, it clips to (0,0,300,200) with 24px corners.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(
                    0, 0, width, height, cardRadius.toFloat()
                )
            }
        }
        clipToOutline = true
        // Gives the view a background from construction, before onAttach runs.
        applyDefaultBackground()
    }

    fun onAttach() {
        ServiceLocator4.getInstance().store.addObserver(this)
        updatePadding()
        applyBackground()
    }

    override fun onConfigChanged(newConfig: Configuration) {
        Logger.d("FullFolderContainer", "onDarkModeChanged=%s", newConfig)
        applyBackground()
    }

    fun applyBackground() {
        if (BlurHelper.isRealTimeBlurSupported()) {
            BlurHelper.applyDefaultBlur(this)
        } else {
            background = ContextCompat.getDrawable(
                AppContext.context,
                R.color.magic_library_card_folder_background_without_blur
            )
        }
    }

    fun onConfigurationUpdated() {
        Logger.i("MODULE_HOME_TAG", "FullFolderContainer configurationChanged")
        updatePadding()
    }

    fun applyDefaultBackground() {
        if (BlurHelper.isRealTimeBlurSupported()) {
            BlurHelper.applyDefaultBlur(this)
        } else {
            background = ContextCompat.getDrawable(
                AppContext.context,
                R.color.magic_library_card_folder_background_without_blur
            )
        }
    }

    fun onRecycled() {
        Logger.i("FullFolderContainer recycled")
        ServiceLocator4.getInstance().store.removeObserver(this)
    }

    /**
     * Applies padding only when it changed. If the model returns 16 and 12 while the last values
     * were 0 and 0, padding becomes (16,12,16,12). A second call with the same values does
     * nothing.
     */
    fun updatePadding() {
        val paddingX = folderViewModel.getSuggestFolderPaddingHorizontal()
        val paddingY = folderViewModel.getSuggestFolderPaddingVertical()
        Logger.d(
            "MODULE_HOME_TAG",
            "FullFolderContainer setViewPadding new=$paddingX-$paddingY, old=${lastPaddingX}-${lastPaddingY}"
        )
        if (paddingX != lastPaddingX || paddingY != lastPaddingY) {
            lastPaddingX = paddingX
            lastPaddingY = paddingY
            setPadding(paddingX, paddingY, paddingX, paddingY)
        }
    }

    /**
     * The width spec passes through untouched. A positive suggested height such as 480 forces
     * EXACTLY 480 whatever the layout params say. A height of 0 or less keeps the parent's height
     * spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = viewHeight
        Logger.i("MODULE_HOME_TAG", "FullFolderContainer onMeasure width=$width, height=$height")
        super.onMeasure(
            widthMeasureSpec,
            if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            else heightMeasureSpec
        )
    }
}
