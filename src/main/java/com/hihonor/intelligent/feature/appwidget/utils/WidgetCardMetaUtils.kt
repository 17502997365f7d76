/*
 * Reads widget receivers' manifest meta-data to choose card border padding, background colour and
 * edit page, and swaps card backgrounds while a card is dragged. Each lookup goes through
 * AppContext's PackageManager and falls back to a default when the context, receiver info or
 * meta-data is missing or the call throws. During a drag, changeBackgroundColor lifts the
 * container, keeps the inner card's colour in the tag_card_bg_color_id view tag and paints a
 * moving colour; a later non-moving call restores the tagged colour and clears the tag.
 */
package com.hihonor.intelligent.feature.appwidget.utils

import android.appwidget.AppWidgetHostView
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.feature_widget_card.R
import com.hihonor.intelligent.contract.widget.IWidgetManager
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout
import unnamed.AppContext
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.Logger

object WidgetCardMetaUtils : IWidgetManager {

    private const val META_KEY_CARDBACKGROUND = "com.hihonor.android.launcher.card_background"
    private const val META_KEY_CARD_EDITPAGE = "com.hihonor.android.launcher.card_editpage"
    private const val BLUR_VALUE = "blur"
    private const val FULL_VALUE = "full"
    private const val LIGHTBLUR_VALUE = "lightblur"
    private const val NONE_VALUE = "none"
    private const val SOLID_VALUE = "solid"

    //卡片内容填充方式
    private const val META_KEY_CARD_CONTENT_FILL =
        "com.hihonor.android.launcher.card_content_fill"
    private const val WITH_BORDER_VALUE = "with_border"

    /**
     * 卡片是否开启四边边距
     *
     * @param component 卡片的ComponentName
     * @return borderPadding 四边边距
     */
    fun getCardBorderPadding(component: ComponentName): Int {
        // Stays 0, meaning no padding, when context, receiver info or meta-data is missing, when
        // content fill is anything but with_border, or when the lookup throws.
        var borderPadding = 0
        try {
            // getReceiverInfo throws PackageManager.NameNotFoundException for a component that is
            // not an installed receiver; the catch below logs it and 0 is returned.
            AppContext.context?.packageManager?.apply {
                val info =
                    getReceiverInfo(
                        component,
                        PackageManager.GET_META_DATA
                    )
                info?.metaData?.let {
                    //判断配置了是否需要四边边距
                    val contentFill = parseContentFill(it)
                    if (contentFill == 0) {
                        // Prefers the ui_12_dip dimension; the fallback runs only when resources
                        // are null, because the assignment lambda yields Unit, not null.
                        AppContext.context?.resources?.run {
                            borderPadding =
                                getDimension(com.hihonor.hiboard.R.dimen.ui_12_dip).toInt()
                        } ?: run {
                            borderPadding = DensityUtils.dp2px(12f)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.stabilityLog.error("getCardBorderPadding Exception：%s", e.message.toString())
        }
        return borderPadding
    }

    // 0：四边留边距，1：内容铺满
    private fun parseContentFill(metaData: Bundle): Int {
        // Elvis binds tighter than ==, so an absent key becomes full and compares unequal.
        // Example: with_border gives 0, while lightblur, full or no key gives 1.
        return if (metaData.getString(META_KEY_CARD_CONTENT_FILL) ?: FULL_VALUE == WITH_BORDER_VALUE) 0 else 1
    }

    /**
     * Maps card_background to a colour: none gives 0, which is fully transparent, blur or
     * lightblur gives color_widget_bg_blur, and anything else gives color_widget_background_solid.
     * It also returns 0 on missing data or a thrown lookup.
     */
    override fun getCardBackgroundColor(component: ComponentName?): Int {
        var color =  0
        try {
            AppContext.context?.packageManager?.apply {
                val info =getReceiverInfo(component, PackageManager.GET_META_DATA)
                info?.metaData?.let {
                    //获取配置的卡片背景配置
                    val cardBackgroundColor = parseCardBackground(it)
                     color = when (cardBackgroundColor) {
                        // 如果配置为none，设置为透明色
                        0 -> {
                            Logger.stabilityLog.info("getCardBackgroundColor：none   pac-->%s", component?.packageName)
                            0

                            // 如果配置为blur或lightblur，设置为模糊背景色
                        }
                        else -> {
                            if(cardBackgroundColor == 1){
                                Logger.stabilityLog.info("getCardBackgroundColor：blur  pac-->%s", component?.packageName)
                                // Missing resources yield 0 here, so the card ends up transparent
                                // instead of blurred.
                                AppContext.context?.resources?.getColor(R.color.color_widget_bg_blur, null) ?: 0

                                // 如果配置为solid或未配置，设置为实色背景
                            }else{
                                Logger.stabilityLog.info("getCardBackgroundColor：solid  pac-->%s", component?.packageName)
                                AppContext.context?.resources?.getColor(R.color.color_widget_background_solid, null) ?: 0
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.stabilityLog.error("getCardBackgroundColor Exception：%s", e.message)
        }
        return  color
    }

    /**
     * Returns an empty string when the context, receiver info, meta-data or key is missing, and
     * null only when the lookup throws, which keeps a failed lookup distinct from an unset page.
     */
    override fun parseCardEditPage(component: ComponentName?): String? {
        var cardEditPage: String? = ""
        try {
            AppContext.context?.packageManager?.apply {
                val info =getReceiverInfo(component, PackageManager.GET_META_DATA)
                info?.metaData?.let { cardEditPage = it.getString(META_KEY_CARD_EDITPAGE) ?: "" }
            }
        } catch (e: Exception) {
            Logger.stabilityLog.error("parseCardEditPage Exception：%s", e.message)
            cardEditPage = null
        }
        return cardEditPage
    }

    // 0：none，1：blur或lightblur，2：solid
    private fun parseCardBackground(metaData: Bundle): Int {
        // An absent key counts as solid, so unconfigured cards map to 2.
        val bk = metaData.getString(META_KEY_CARDBACKGROUND) ?: SOLID_VALUE
        return when (bk) {
            NONE_VALUE -> {
                0
            }
            BLUR_VALUE,LIGHTBLUR_VALUE ->{
                1
            }else ->{
                2
            }
        }
    }

    /**
     * Acts only if this same view carries a colour tag; the drag path puts that tag on the inner
     * card view, not on the container. Clearing the tag makes repeated calls do nothing.
     */
    override fun resetBackgroundColor(view: View) {
        val bgColor = view.getTag(R.id.tag_card_bg_color_id) as? Int

        if (null != bgColor) {
            //设置回正常的背景色
            view.setBackgroundColor(bgColor)
            view.setTag(R.id.tag_card_bg_color_id, null)
        }
    }

    /**
     * The colour comes back on a non-moving call only if an earlier moving call for the same card
     * recorded it in the tag.
     */
    override fun changeBackgroundColor(
        view: View,
        isMoving: Boolean,
        component: ComponentName?,
        isNativeCard: Boolean
    ) {
        if (isMoving) {
            // 8dp of elevation while moving, or 0 when AppContext.context is null.
            val z = AppContext.context?.let { it.dp2px(8F).toFloat() } ?: 0F
            view.translationZ = z
        } else {
            view.translationZ = 0f
        }

        (view as? ViewGroup)?.run {
            if (childCount > 0) {
                // Looks through an ExposureFrameLayout wrapper, so single is the card view itself,
                // for example the AppWidgetHostView.
                val single: View = getChildAt(0).run {
                    if (this is ExposureFrameLayout)
                        getChildAt(0)
                    else
                        this
                }

                // Native cards skip meta-data: the inner view's own background is saved and
                // cleared, and the container shows the native moving colour or turns transparent.
                if (isNativeCard) {
                    changeNativeCardBackgroundColor(single, isMoving)
                    if (isMoving) {
                        getMovingNativeCardBackgroundColor()?.run {
                            view.setBackgroundColor(this)
                        }
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT)
                    }
                    return
                }

                // getCardBackgroundColor returns a plain Int, so this is null only when single is
                // not a hosted widget or there is no component.
                val originBackgroundColor: Int? =
                    if (null != component && single is AppWidgetHostView) {
                        getCardBackgroundColor(component)
                    } else {
                        null
                    }

                // Plain path: only the container is painted, and nothing is recorded to restore
                // later.
                if (null == originBackgroundColor) {
                    if (isMoving) {
                        //设置拖拽背景
                        getMovingCardBackgroundColor()?.run {
                            view.setBackgroundColor(this)
                        }
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT)
                    }

                    return
                }


                // The tag keeps the meta-data colour, not the view's current background. It is
                // written even when the moving colour is null and nothing gets painted.
                if (isMoving) {

                    //记录原始的背景色
                    single.setTag(
                        R.id.tag_card_bg_color_id, originBackgroundColor
                    )

                    //设置拖拽背景
                    getMovingCardBackgroundColor()?.apply {
                        single.setBackgroundColor(this)
                        view.setBackgroundColor(this)
                    }
                } else {
                    // Without a tag both views keep their current backgrounds; the tag is cleared
                    // either way.
                    val bgColor = single.getTag(R.id.tag_card_bg_color_id) as? Int
                    if (null != bgColor) {
                        //设置回正常的背景色
                        single.setBackgroundColor(bgColor)

                        //底层View设为透明背景
                        view.setBackgroundColor(Color.TRANSPARENT)
                    }
                    single.setTag(R.id.tag_card_bg_color_id, null)
                }
            }
        }
    }

    /**
     * While moving, saves the view's colour in the tag and paints the view transparent. Otherwise,
     * restores the tagged colour and clears the tag, and with no tag changes nothing.
     */
    private fun changeNativeCardBackgroundColor(view: View?, isMoving: Boolean) {
        if (null == view) return

        var bgColor: Int? = if (isMoving) Color.TRANSPARENT else view.getTag(R.id.tag_card_bg_color_id) as? Int
        if (null != bgColor) {
            if (isMoving) {
                // Only a ColorDrawable colour can be saved; for other drawables the tag stays as
                // it was, yet the view still turns transparent.
                val sColor = if (view.background is ColorDrawable) (view.background as ColorDrawable).color else null
                if (null != sColor) {
                    //记录原始的背景色
                    view.setTag(R.id.tag_card_bg_color_id, sColor)
                }
            } else {
                view.setTag(R.id.tag_card_bg_color_id, null)
            }

            view.setBackgroundColor(bgColor)
        }
    }

    /**
     * Null when AppContext.context is null, and callers then skip painting.
     */
    private fun getMovingCardBackgroundColor(): Int? {
        return AppContext.context?.resources?.getColor(R.color.color_widget_bg_moving, null)
    }

    private fun getMovingNativeCardBackgroundColor(): Int? {
        return AppContext.context?.resources?.getColor(R.color.color_native_bg_moving, null)
    }
}
