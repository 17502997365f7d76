package com.hihonor.intelligent.contract.widget

import android.content.ComponentName
import android.view.View

/**
 * The edit-page and background-colour lookups accept a null ComponentName.
 */
interface IWidgetManager {
    /**
     * Accepts a null component; null when the lookup fails, empty when no edit page is set.
     */
    fun parseCardEditPage(component: ComponentName?): String?

    /**
     * @description: 修改背景颜色 重置背景颜色，点击卡片的操作
     * @param : view 卡片的View
     */
    fun resetBackgroundColor(view: View)

    /**
     * @description: 修改背景颜色 设置背景颜色<方格的背景颜色>
     * @param : view:背景的View，isMoving：是否在移动,isNativeCard是否为原生卡片
     */
    fun changeBackgroundColor(view: View, isMoving: Boolean, component: ComponentName?, isNativeCard: Boolean)

    /**
     * 获取卡片的背景颜色 get背景颜色
     * @param :component
     */
    fun getCardBackgroundColor(component: ComponentName?): Int

}
