/*
 * Maps a card's numeric dataType to its title, guide text, button text, icons and theme colour,
 * and routes taps to a health page while recording click events. Each lookup is a when over
 * dataType, and codes outside its branches fall back to an empty string, a null icon or the
 * default colour instead of failing. The guide-card lookups (content text, button text, guide
 * icon) cover only codes 1, 2 and 8, so a new guide code must be added to all three. Both click
 * handlers drop rapid repeat taps, open the page, then hand the returned intent to the tracker.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 卡片数据实体类
 */
open class HealthCardModel(
    var dataType: Int,
    val highlighted: Boolean = false
) {
    
    
    /**
     * Codes 1 to 9, 101 and 102 have titles; any other code yields an empty string, which a caller
     * may need to treat as a missing title.
     */
    fun getTitle(context: Context): String {
        return when (dataType) {
            2 -> context.getString(R.string.sleep_at_night)
            7 -> context.getString(R.string.heart_health)
            8 -> context.getString(R.string.health_stress_card_title)
            3 -> context.getString(R.string.blood_sugar)
            6 -> context.getString(R.string.health_blood_oxygen_card_title)
            4 -> context.getString(R.string.blood_pressure)
            9 -> context.getString(R.string.sleep_sporadic)
            102 -> context.getString(R.string.drink_water_and_check_in)
            5 -> context.getString(R.string.temperature)
            1 -> context.getString(R.string.bmi_index)
            101 -> context.getString(R.string.health_sleep_record_sec_card_title)
            else -> ""
        }
    }

    
    /**
     * 获取指导卡数据描述文字
     */
    fun getContentText(context: Context): String {
        // Only codes 1, 2 and 8 have guide text, the same set getButtonText and getGuideIcon
        // handle; every other code returns an empty string.
        return when (dataType) {
            1 -> context.getString(R.string.complete_the_first_recording)
            2 -> context.getString(R.string.sleep_quality)
            8 -> context.getString(R.string.health_stress_landing_card_content)
            else -> ""
        }
    }

    

    /**
     * 获取按钮文字
     */
    fun getButtonText(context: Context): String {
        return when (dataType) {
            1 -> context.getString(R.string.click_start)
            2,
            8 -> context.getString(R.string.health_common_view_detail)
            else -> ""
        }
    }

    /**
     * 获取指导卡图标
     */
    fun getGuideIcon(context: Context): Drawable? {
        // Starts as null, so a code other than 1, 2 or 8 falls through the when and returns no
        // icon.
        var drawable: Drawable? = null
        when (dataType) {
            1 -> drawable =
                ContextCompat.getDrawable(context, R.drawable.health_icon_guide_bmi)

            2 -> drawable =
                ContextCompat.getDrawable(context, R.drawable.health_icon_guide_sleep)

            8 -> drawable =
                ContextCompat.getDrawable(context, R.drawable.health_icon_guide_pressure)

        }
        return drawable
    }
    
    /**
     * 根据dataType获取图标资源
     */
    fun getIconRes(): Int? {
        // Returns a resource id rather than a Drawable, leaving the caller to resolve it; null
        // marks a code with no icon.
        return when (dataType) {
            2 -> R.drawable.health_icon_sleep_duration
            7 -> R.drawable.heart_rate
            8 -> R.drawable.health_icon_pressure
            3 -> R.drawable.health_icon_blood_sugar
            6 -> R.drawable.health_icon_blood_oxygen
            4 -> R.drawable.health_icon_blood_pressure
            9 -> R.drawable.health_icon_sleep_sporadic
            102 -> R.drawable.water_icon
            5 -> R.drawable.health_icon_temperature
            1 -> R.drawable.health_icon_bmi
            101 -> R.drawable.health_icon_sleep_record
            else -> null
        }
    }

    /**
     * 根据dataType设置UI效果
     */
    fun getThemeColor(context: Context): Int {
        // Groups codes by colour; for example, dataType 9 shares magic_color_6 with 2, and an
        // unknown code also gets magic_color_6.
        return when (dataType) {
            2,
            9 -> ContextCompat.getColor(
                context,
                R.color.magic_color_6
            )

            7,
            3,
            6,
            4 -> ContextCompat.getColor(
                context,
                R.color.magic_color_8
            )

            8
            -> ContextCompat.getColor(context, R.color.magic_color_3)

            5,
            1
            -> ContextCompat.getColor(context, R.color.magic_color_4)

            101,
            102
            -> ContextCompat.getColor(context, R.color.magic_color_1)

            else -> ContextCompat.getColor(context, R.color.magic_color_6)
        }
    }
    
    fun handleHomeClick(context: Context,checkDoubleClick : Boolean = true, ts:String? = null) {
        // Passing checkDoubleClick as false skips the early return, but isDoubleClick is still
        // called first because it is evaluated before the flag.
        if (DoubleClickUtils.isDoubleClick()&&checkDoubleClick) {
            return
        }
        Logger.d("HealthUtil", "handleHomeClick dataType:$dataType")
        // The intent returned here goes straight to the tracker, so the click is reported only
        // after the page open is attempted.
        val healthIntent = SportHealthClickUtils.openHealthPage(context,dataType)
        //上报打点
        val cardCategory = CardTypeMapper3.toCardCategory(dataType)
        // ts is optional and is forwarded unchanged with the card category.
        HealthTrackHelper.trackClickEvent(dataType,healthIntent,cardCategory, ts)
    }
    
    /**
     * Unlike handleHomeClick, this guard cannot be bypassed, and the list position is reported
     * with the click.
     */
    fun handleSecondClick(context: Context,position: Int) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        Logger.d("HealthUtil", "handleSecondClick dataType:$dataType position:$position")
        val healthIntent = SportHealthClickUtils.openHealthPage(context,dataType)
        HealthTrackHelper.secondExposureAndClickEvent(dataType,position,healthIntent)
    }

    /**
     * 更新文本布局
     */
    fun updateViewVisibility(
        context: Context, view: HwTextView?, secondView: HwTextView?
    ) {
        // Exactly one of the two text views ends up visible: secondView for the Uyghur locale,
        // view otherwise; a null view is skipped.
        val isUyghurLang = ItemLayoutHelper.isUyghurLocale(context)
        if (isUyghurLang) {
            view?.visibility = View.GONE
            secondView?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.VISIBLE
            secondView?.visibility = View.GONE
        }
    }
}
