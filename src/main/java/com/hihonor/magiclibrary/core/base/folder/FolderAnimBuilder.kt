/*
 * Declares the contract for configuring and controlling a folder open/close animation. Setters for
 * start and end position, pivot, tag, callback, target view, interpolator, duration, direction,
 * auto-start, reset and cancel return the builder, so calls can be chained. Getters report its
 * target view, bounds, callback, and running and visibility state.
 */
package com.hihonor.magiclibrary.core.base.folder

import android.animation.TimeInterpolator
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import unnamed.FolderContainer

interface FolderAnimBuilder {

    fun setStateListener(folderDataSourceType: CardFolderOpenAndCloseAnimHelper.FolderDataSourceType)

    fun getTargetView(): View?

    fun getBounds(): RectF

    fun setAutoStart(needRun: Boolean): FolderAnimBuilder

    fun getListener(): FolderContainer?

    fun isRunning(): Boolean
    fun getIsVisible(): Boolean


    fun setStartPosition(point: PointF): FolderAnimBuilder

    fun setEndPosition(point: PointF): FolderAnimBuilder

    /**
     * 设置动画中心点
     */
    fun setPivot(point: PointF): FolderAnimBuilder

    fun setTag(tag: Any?): FolderAnimBuilder

    /**
     * 设置文件夹交互回调
     */
    fun setCallback(callback: FolderContainer): FolderAnimBuilder

    /**
     * 设置文件夹目标视图
     */
    fun setTargetView(moveableView: View): FolderAnimBuilder

    /**
     * 设置动画插值器
     */
    fun setInterpolator(interpolator: TimeInterpolator?): FolderAnimBuilder

    /**
     * 设置动画时长
     */
    fun setDuration(duration: Int): FolderAnimBuilder

    fun setReverse(reverse: Boolean): FolderAnimBuilder

    fun reset(): FolderAnimBuilder

    fun cancel(): FolderAnimBuilder

    /**
     * Unlike the setters, this returns nothing, so it has to close a call chain rather than sit
     * inside one, and it accepts null.
     */
    fun chainWith(anim: FolderAnimBuilder?)

}
