package com.hihonor.intelligent.contract.scene

import android.graphics.drawable.BitmapDrawable
import android.view.View

/**
 * The two-column flag from setIsRecyclerView is held globally, not per card.
 */
interface ICardBackgroundManager {
    /**
     * 设置卡片样式
     * @param tag 卡片类型
     * @param itemView 卡片itemView
     */
    fun setCardStyle(tag: String?, itemView: View)

    /**
     * 单个卡片处理
     * @param view 卡片itemView
     */
    fun setSingleView(view: View)

    /**
     * 兼容两栏的场景，保存全局是否为两栏状态。
     * @param isRecyclerView 两栏状态 true为两栏
     */
    fun setIsRecyclerView(isRecyclerView: Boolean)


    /***判断壁纸的类型。*/
    fun isStaticWallpaper(): Boolean


    /**
     * Both drawable getters are declared non-null, so callers need no null check.
     */
    fun getNormalDrawable(isBlur: Boolean): BitmapDrawable
    fun getWhiteDrawable(): BitmapDrawable

}
