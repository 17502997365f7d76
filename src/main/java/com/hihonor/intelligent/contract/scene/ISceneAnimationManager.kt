/*
 * Plays open and close animations on a scene RecyclerView, triggered by click or scroll, with one
 * close variant that takes a duration. initFloorAnimationParams sets up floor parameters on a view
 * group, and two queries report whether animations are playing.
 */
package com.hihonor.intelligent.contract.scene

import android.view.ViewGroup

interface ISceneAnimationManager {
    fun clickOpen(recyclerView: androidx.recyclerview.widget.RecyclerView)

    fun clickClose(recyclerView: androidx.recyclerview.widget.RecyclerView)

    /***初始化楼层动画参数*/
    fun initFloorAnimationParams(viewGroup: ViewGroup)

    fun scrollOpen(recyclerView: androidx.recyclerview.widget.RecyclerView)

    fun scrollCloseByTime(recyclerView: androidx.recyclerview.widget.RecyclerView, duration: Long)

    fun scrollClose(recyclerView: androidx.recyclerview.widget.RecyclerView)

    fun isCoordinateAnimationPlaying(): Boolean

    fun isAnimationPlaying(): Boolean
}
