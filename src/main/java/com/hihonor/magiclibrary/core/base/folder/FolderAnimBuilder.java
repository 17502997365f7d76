package com.hihonor.magiclibrary.core.base.folder;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import unnamed.FolderContainer;

/**
 * Setters return a FolderAnimBuilder so that configuration calls can be chained. setStateListener
 * and chainWith return nothing and end a chain. A Java interface: its implementers override the
 * getters as functions (FolderCellAnimParam), its callers read them as properties.
 */
public interface FolderAnimBuilder {

    void setStateListener(CardFolderOpenAndCloseAnimHelper.FolderDataSourceType folderDataSourceType);

    View getTargetView();

    RectF getBounds();

    /**
     * Controls whether the animation starts by itself once it is configured.
     */
    FolderAnimBuilder setAutoStart(boolean needRun);

    FolderContainer getListener();

    boolean isRunning();

    boolean isVisible();


    FolderAnimBuilder setStartPosition(PointF point);

    FolderAnimBuilder setEndPosition(PointF point);

    /**
     * 设置动画中心点
     */
    FolderAnimBuilder setPivot(PointF point);

    FolderAnimBuilder setTag(Object tag);

    /**
     * 设置文件夹交互回调
     */
    FolderAnimBuilder setCallback(FolderContainer callback);

    /**
     * 设置文件夹目标视图
     */
    FolderAnimBuilder setTargetView(View moveableView);

    /**
     * 设置动画插值器
     */
    FolderAnimBuilder setInterpolator(TimeInterpolator interpolator);

    /**
     * 设置动画时长
     */
    FolderAnimBuilder setDuration(int duration);

    FolderAnimBuilder setReverse(boolean reverse);

    FolderAnimBuilder reset();

    FolderAnimBuilder cancel();

    /**
     * Takes null, so a chain can be set up even when there is no next animation.
     */
    void chainWith(FolderAnimBuilder anim);

}
