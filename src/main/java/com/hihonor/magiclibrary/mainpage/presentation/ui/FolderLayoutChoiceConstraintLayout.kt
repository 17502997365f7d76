/*
 * A LinearLayout offering two folder-layout options, 3x3 and 2x2, each shown as an image, a radio
 * button and a label, and passing the user's pick to a ResultListener3. On construction and on
 * every configuration change it mirrors the images for right-to-left locales. It also sets
 * horizontal padding from the device form reported by productFormat. Callers choose the image set
 * with showNormalLayout, showFlipLayout or setPadLayoutResources. This view registers itself as
 * the radio buttons' check listener only inside setChoiceState, so picks are reported only after
 * that call and before detach.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton
import com.hihonor.uikit.hwtextview.widget.HwTextView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import unnamed.AndroidUtil3
import unnamed.AppFolderLayoutUtil
import unnamed.ColumnUtils
import unnamed.ResultListener3

/**
 * 应用文件夹布局选择视图,业务逻辑依赖布局配置，不能完全具备通用化
 */
class FolderLayoutChoiceConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    /**
     * Every use checks get() for null, so label text and RTL mirroring are skipped when the
     * context is gone.
     */
    private val contextRef = WeakReference(context)
    /**
     * Value in dp that applyPadding subtracts from the column-based padding; at density 3 it
     * becomes 72 px.
     */
    private val basePadding = 24f

    private lateinit var rootView: View
    private lateinit var layout3x3ImageView: HwImageView
    private lateinit var layout2x2ImageView: HwImageView
    private lateinit var layout3x3RadioButton: HwRadioButton
    private lateinit var layout2x2RadioButton: HwRadioButton

    private lateinit var layout3x3TextView: HwTextView
    private lateinit var layout2x2TextView: HwTextView
    private var layoutStateChangeListener: ResultListener3? = null
    /**
     * initView must run first because refreshLayoutByDevice posts padding onto rootView, and
     * updateHomeColumn is called before any ColumnUtils width is read.
     */
    init {
        initView(context)
        ColumnUtils.updateHomeColumn()
        refreshLayoutByDevice()
    }

    private fun initView(context: Context) {
        // With attachToRoot true, inflate returns this layout itself, so padding set on rootView
        // pads this view.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.magic_library_folder_layout_choice_view,
            this,
            true
        )
        layout3x3ImageView = findViewById(R.id.ivFolderLayout_3x3)
        layout2x2ImageView = findViewById(R.id.ivFolderLayout_2x2)
        layout3x3RadioButton = findViewById(R.id.checkFolderLayout_3x3)
        layout2x2RadioButton = findViewById(R.id.checkFolderLayout_2x2)
        layout3x3TextView = findViewById(R.id.tvFolderLayout_3x3)
        layout2x2TextView = findViewById(R.id.tvFolderLayout_2x2)
        // The 2x2 label is fixed at 2 by 2 here, and setLayoutImages never changes it afterwards.
        contextRef.get()?.let { context ->
            layout2x2TextView.text = context.getString(
                R.string.magic_library_folder_layout_style,
                "2", "2"
            )
            layout2x2RadioButton.contentDescription = layout2x2TextView.text
        }
        updateScaleForRtl()
    }

    private fun updateScaleForRtl() {
        if (contextRef.get() != null) {
            // A scaleX of -1 mirrors the image horizontally. This is recomputed on each
            // configuration change because the layout direction can change.
            layout3x3ImageView.scaleX = if (isRTL()) {
                -1f // 在RTL语言环境下翻转
            } else {
                1f
            }

            layout2x2ImageView.scaleX = if (isRTL()) {
                -1f // 在RTL语言环境下翻转
            } else {
                1f
            }
        }
    }

    fun setLayoutStatedChangeListener(listener: ResultListener3?) {
        layoutStateChangeListener = listener
    }
    /**
     * 获取设备屏幕宽度和内边距
     */
    private fun getFoldScreenDimensions(): Pair<Int, Int> {
        val screenWidth = ColumnUtils.getHomeSingleColumnWidth()
        val padding = ColumnUtils.getHomeColumnWidth6()
        return screenWidth to padding
    }
    /**
     * 获取设备屏幕宽度和内边距
     */
    private fun getPadDimensions(isLandscape: Boolean): Pair<Int, Int> {
        val screenWidth = if (isLandscape) {
            ColumnUtils.getHomeDoubleColumnWidth()
        } else {
            ColumnUtils.getHomeCardWidth()
        }

        val padding = if (isLandscape) {
            ColumnUtils.getHomeColumnWidth8()
        } else {
            ColumnUtils.getHomeHalfCardWidth()
        }
        return screenWidth to padding
    }

    private fun applyPadding(screenWidth: Int, padding: Int) {
        // Example: a padding of 120 px at density 3 gives 120 - 72 = 48 px on each side.
        val adjustedPadding = padding - dpToPx(basePadding)
        Logger.d(
            TAG,
            "buildView: $screenWidth;padding：$padding;adjustedPadding：$adjustedPadding"
        )
        // Posted to run on a later message-loop pass; posts run in order, so the last one queued,
        // from any handler, sets the final padding.
        rootView.post {
            setPaddingOnView(this, adjustedPadding)
        }
    }

    private fun dpToPx(dp: Float): Int {
        // Uses the system display density rather than the resources of this view's context.
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).roundToInt()
    }

    private fun setPaddingOnView(layout: FolderLayoutChoiceConstraintLayout, padding: Int) {
        layout.run {
            rootView.setPadding(padding, 0, padding, 0)
        }
    }

    private fun resetPadding(layout: FolderLayoutChoiceConstraintLayout) {
        layout.run {
            rootView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 处理折叠屏
     */
    private fun handleFoldScreen() {
        val (padding, screenWidth) = getFoldScreenDimensions()
        Logger.d(TAG, "handleFoldScreen screenWidth:$screenWidth, padding:$padding")
        applyPadding(screenWidth, padding)
    }

    /**
     * 处理平板
     */
    private fun handlePad(isLandscape: Boolean) {
        val (padding, screenWidth) = getPadDimensions(isLandscape)
        Logger.d(TAG, "handlePad screenWidth:$screenWidth, padding:$padding, isLandscape:$isLandscape")
        applyPadding(screenWidth, padding)
    }

    // 处理手机
    private fun handlePhone() {
        Logger.d(TAG, "handlePhone")
        // Clears any padding left by an earlier fold or pad configuration instead of keeping it.
        rootView.post {
            resetPadding(this)
        }
    }

    /**
     * 显示默认布局
     */
    fun showNormalLayout() {
        // The normal and flip sets share the 3 by 3 label and differ only in their images.
        setLayoutImages(
            R.drawable.folder_layout_normal_3x3,
            R.drawable.folder_layout_normal_2x2,
            "3",
            "3"
        )
    }

    /**
     * 显示翻转布局
     */
    fun showFlipLayout() {
        setLayoutImages(
            R.drawable.folder_layout_flip_3x3,
            R.drawable.folder_layout_flip_2x2,
            "3",
            "3"
        )
    }

    /**
     * 设置平板的布局资源
     */
    fun setPadLayoutResources(isLandscape: Boolean) {
        // The orientation argument comes from the caller; refreshLayoutByDevice always applies
        // portrait pad padding, whatever these images show.
        val (res3x3, res2x2) = if (isLandscape) {
            R.drawable.folder_layout_pad_h_3x4 to R.drawable.folder_layout_pad_h_2x2
        } else {
            R.drawable.folder_layout_pad_v_3x4 to R.drawable.folder_layout_pad_v_2x2
        }
        setLayoutImages(res3x3, res2x2, "3", "4")
    }

    /**
     * 设置布局图片和文本
     */
    private fun setLayoutImages(
        res3x3: Int, res2x2: Int,
        col1: String, col2: String
    ) {
        // Only the 3x3 option's label and content description change; the 2x2 option keeps the
        // text set in initView.
        layout3x3ImageView.setImageResource(res3x3)
        layout2x2ImageView.setImageResource(res2x2)
        contextRef.get()?.let { context ->
            val text = context.getString(
                R.string.magic_library_folder_layout_style,
                col1, col2
            )
            layout3x3TextView.text = text
            layout3x3RadioButton.contentDescription = text
        }
    }

    /**
     * 设备信息刷新布局
     */
    private fun refreshLayoutByDevice() {
        // 按设备类别处理：折叠屏、竖屏平板，其余按手机处理
        when (AndroidUtil3.getEquipmentInfo().productFormat()) {
            34, 51 -> handleFoldScreen()
            68 -> handlePad(false)
            else -> handlePhone()
        }
    }

    /**
     * Reapplies mirroring and padding only. ColumnUtils.updateHomeColumn runs just once, in init.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateScaleForRtl()
        refreshLayoutByDevice()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Logger.d(TAG, "onCheckedChanged isChecked $isChecked buttonView $buttonView")
        // Unchecks are ignored, including the ones the branches below cause. For example, checking
        // 2x2 unchecks 3x3, whose callback returns here, so each pick is reported exactly once.
        if (!isChecked) {
            return
        }
        val layout = when (buttonView.id) {
            R.id.checkFolderLayout_3x3->{
                layout2x2RadioButton.isChecked = false
                AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE
            }
            R.id.checkFolderLayout_2x2->{
                layout3x3RadioButton.isChecked = false
                AppFolderLayoutUtil.FolderLayout.TWO_BY_TWO
            }
            else->{
                // An id matching neither button returns without notifying the listener.
                return
            }
        }
        Logger.d(TAG, "onCheckedChanged checked layoutType ${layout.layoutValue}")
        this.layoutStateChangeListener?.onResult(layout)
    }

    /**
     * With the listeners removed, these assignments do not reach onCheckedChanged, so setting the
     * initial state is never reported as a user pick. A value that equals neither layout leaves
     * both buttons unchecked.
     */
    fun setChoiceState(defaultLayoutType: AppFolderLayoutUtil.FolderLayout) {
        // 暂时移除监听器
        layout3x3RadioButton.setOnCheckedChangeListener(null)
        layout2x2RadioButton.setOnCheckedChangeListener(null)

        try {
            layout3x3RadioButton.isChecked =
                defaultLayoutType == AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE
            layout2x2RadioButton.isChecked =
                defaultLayoutType == AppFolderLayoutUtil.FolderLayout.TWO_BY_TWO
        } finally {
            // 重新添加监听器
            layout3x3RadioButton.setOnCheckedChangeListener(this)
            // Runs in finally, so the listeners are reattached even if setting a check state
            // throws.
            layout2x2RadioButton.setOnCheckedChangeListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        // 清理长引用
        layoutStateChangeListener = null
        // 清理 RadioButton 的监听器
        layout3x3RadioButton.setOnCheckedChangeListener(null)
        layout2x2RadioButton.setOnCheckedChangeListener(null)
        // 清理 ImageView 资源
        arrayOf(layout3x3ImageView, layout2x2ImageView).forEach { imageView ->
            imageView.setImageDrawable(null)
            imageView.setImageResource(0)
            imageView.background = null // 如果设置了背景
        }
        // 清理定时器
        rootView.removeCallbacks(null)
        super.onDetachedFromWindow()
    }

    companion object {
        private  const val TAG = "FolderLayoutChoiceConstraintLayout"
    }
}
