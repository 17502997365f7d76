/*
 * Sets the start and end padding of a column relative layout so its content sits centred in a
 * column width chosen by the columnType attribute, minus the configured offsets. The constructor
 * reads the custom attributes and pads once, and every configuration change recomputes the padding
 * from the current display width. If either side would come out at zero or below, the width is
 * recomputed from a device-dependent fallback before padding is applied.
 */
package com.hihonor.express.presentation.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import com.hihonor.express.R
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout
import unnamed.AppLogger
import unnamed.Pair2

@SuppressLint("CustomViewStyleable")
class CColumnExRelativeLayout : HwColumnRelativeLayout{

    /**
     * Offsets read from XML; left and right are subtracted from the computed side padding, while
     * top and bottom become the vertical padding as they are.
     */
    var leftOffset : Float = 0F
    var rightOffset : Float = 0F
    var topOffset : Float = 0F
    var bottomOffset : Float = 0F
    private var autoRing : Boolean = false

    /**
     * exStart and exEnd are subtracted from the side padding in both branches of
     * computePaddingSize.
     */
    var exStart : Float = 0F//扩展start
    var exEnd : Float = 0F//扩展end

    var columnType  = "content_type"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.customColumnLayout)
            leftOffset = typedArray.getDimension(R.styleable.customColumnLayout_leftOffset, 0F)
            rightOffset = typedArray.getDimension(R.styleable.customColumnLayout_rightOffset, 0F)
            topOffset = typedArray.getDimension(R.styleable.customColumnLayout_topOffset, 0F)
            bottomOffset = typedArray.getDimension(R.styleable.customColumnLayout_bottomOffset, 0F)
            autoRing = typedArray.getBoolean(R.styleable.customColumnLayout_autoRing, false)
            // When the attribute is absent the template turns null into the text "null", which
            // falls through to the content type branch.
            columnType = "${typedArray.getString(R.styleable.customColumnLayout_columnType)}"
            exStart = typedArray.getDimension(R.styleable.customColumnLayout_exStart, 0F)
            exEnd = typedArray.getDimension(R.styleable.customColumnLayout_exEnd, 0F)
        } catch (e: Exception) {
            AppLogger.error(e.message)
        } finally {
            typedArray?.recycle()
        }
        updateColumnPadding()
    }


    private fun computePaddingSize(screenWidth: Int, columnWidth: Int): Pair2<Int, Int> {

        // Half of the width left beside the column goes to each side. Example: a screen of 1080
        // and a column of 936 give 72; a leftOffset of 16 and an exStart of 8 then give a start
        // padding of 48.
        val paddingWidth = screenWidth - columnWidth
        val paddingSize = paddingWidth / 2

        AppLogger.info(
            "initParams rl->isRingScreen:%s,columnType:%s,screenWidth:%s,columnWidth:%s",
            AndroidUtil.isRingScreen(),
            columnType,
            screenWidth,
            columnWidth
        )

        // With autoRing on a device that is not a ring screen, only the ex values are subtracted
        // and the left and right offsets are ignored.
        return if (autoRing && !AndroidUtil.isRingScreen()) {
            val start = paddingSize - exStart.toInt()
            val end = paddingSize - exEnd.toInt()
            Pair2(start, end)
        } else {
            val start = paddingSize - leftOffset.toInt()
            val end = paddingSize - rightOffset.toInt()
            Pair2(start.minus(exStart.toInt()), end.minus(exEnd.toInt()))
        }
    }

    private fun updateColumnPadding() {
        val columnWidth = when (columnType) {
            "double_button_type" -> { //双按钮样式
                AppLogger.info("double button")
                HwColumnSystem.getSuggestWidth(
                    this.context,
                    2
                )
            }
            "larger_toolbar_type" -> { //较大的Toolbar样式
                AppLogger.info("larger toolbar type")
                HwColumnSystem.getSuggestWidth(this.context, 7)
            }
            "card_type" -> { //卡片样式
                AppLogger.info("card type")
                HwColumnSystem.getSuggestWidth(this.context, 3)
            }
            else -> { //窄版控件样式
                AppLogger.info("content type")
                HwColumnSystem.getSuggestWidth(this.context, 0)
            }
        }

        // Uses the full display width from the system resources, not this view's own width.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        var paddingSize = computePaddingSize(screenWidth, columnWidth)
        AppLogger.debug("initParams rl before->columnWidth :$columnWidth ;screenWidth :$screenWidth ;paddingSize: $paddingSize")

        // A non-positive side means the column is too wide for the screen or the offsets are too
        // large.
        if (paddingSize.first <= 0 || paddingSize.second <= 0){
            val reWidth = if (!DeviceUtils.isOpenTahitiOrPad()){
                AppLogger.debug("not OpenTahiti or Pad")
                // Leaves 48 dp of total margin, which computePaddingSize then halves per side
                // before subtracting the offsets.
                screenWidth - dpToPx(48f)
            }else{
                val screenDirection = if (DeviceUtils.isPad()) AndroidUtil.screenDirection.value else null
                val resultWidth = if (screenDirection != null && screenDirection == Configuration.ORIENTATION_LANDSCAPE ) {
                    AppLogger.debug("is Pad and ORIENTATION_LANDSCAPE")
                    HwColumnSystem(context).getColumnWidth(8)
                } else {
                    HwColumnSystem(context).getColumnWidth(6)
                }.toInt()
                resultWidth
            }
            paddingSize = computePaddingSize(screenWidth, reWidth)
            AppLogger.debug("initParams rl after->columnWidth :$reWidth; paddingSize: $paddingSize")
        }

        // Relative padding, so start and end follow the layout direction.
        setPaddingRelative(
            paddingSize.first,
            topOffset.toInt(),
            paddingSize.second,
            bottomOffset.toInt()
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateColumnPadding()
    }

    private fun dpToPx(dpValue: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        // Rounds to the nearest pixel. Example: 48 dp at density 2.75 gives 132.5, which truncates
        // to 132.
        return (dpValue * density + 0.5f).toInt()
    }

}
