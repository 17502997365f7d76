/*
 * Contract for a card's pop-up menu. It takes raw touch events, tracks press state and whether the
 * menu is showing, and builds or shows a menu view over the given card views. Hiding comes in
 * three forms: plain, animated, and without the card.
 */
package com.hihonor.intelligent.contract.card

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

interface IMainMenuManager {
    fun init()
    fun dispenseTouchEvent(event: MotionEvent)
    fun initTouchEvent(window: Int)
    fun pressLeave()
    fun isDownPointInItemView(itemView: View, slop: Int): Boolean
    fun getCardOffsetY(): Float
    /**
     * Only fromSource, parentView and cardViews must be passed. isRecommendCard defaults to false,
     * scale, shiftType and margin to zero, and alpha to 1f. The result is nullable.
     */
    fun showMenu(
        fromSource: String,
        isRecommendCard: Boolean = false,
        parentView: ViewGroup,
        cardViews: Array<View>,
        scale: Float = 0f,
        shiftType: Int = 0,
        margin: Int = 0,
        alpha: Float = 1f,
    ): View?
    fun hideMenu()
    fun hideMenuWithAnim()
    fun hideMenuWithoutCard()
    fun menuStatus(): Boolean
    fun enableUpdateList(): Boolean
    /**
     * Builds a menu view from IPopMenuModel items; the result may be null.
     */
    fun createMenu(context: Context,  mItemData: List<IPopMenuModel>): View?
}
