/*
 * Detects the soft keyboard appearing and disappearing by watching the visible display height of
 * an activity's decor view on each global layout pass. The first pass records a baseline height
 * and later passes compare against it. Only a change larger than KEY_BOARD_HEIGHT pixels fires
 * keyBoardShow or keyBoardHide and moves the baseline. setListener builds an instance and attaches
 * the callback; the registered layout listener keeps that instance reachable.
 */
package com.hihonor.shortplay.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘监听
 *
 */
public class SoftKeyBoardListener {
    /**
     * Minimum height change, in pixels, treated as a keyboard event; smaller shifts are ignored
     * and leave the baseline untouched.
     */
    private static final int KEY_BOARD_HEIGHT = 300;

    private View rootView;

    /**
     * Zero means no baseline has been recorded yet.
     */
    private int rootViewVisibleHeight;

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    //软键盘打开和关闭的接口监听
    public interface OnSoftKeyBoardChangeListener {
        //软键盘打开
        void keyBoardShow(int height);
        //软键盘关闭
        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        //获取父布局
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    //获取当前界面可视部分
                    Rect rect = new Rect();
                    rootView.getWindowVisibleDisplayFrame(rect);
                    //可视界面高度
                    int visibleHeight = rect.height();
                    //第一次获得初始高度
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    //第二次才走这里
                    //如果两次高度一样，不当做成了软键盘的弹出或收起来处理
                    if (rootViewVisibleHeight == visibleHeight) {
                        //不处理
                    } else if (rootViewVisibleHeight - visibleHeight > KEY_BOARD_HEIGHT) {
                        //获取软键盘的高度
                        //软键盘显示出来了
                        if (onSoftKeyBoardChangeListener != null) {
                            // Example: with a baseline of 2000 and a visible height of 1200, the
                            // difference of 800 exceeds 300, so keyBoardShow(800) fires and the
                            // baseline becomes 1200. Returning to 2000 later fires
                            // keyBoardHide(800).
                            onSoftKeyBoardChangeListener
                                    .keyBoardShow(rootViewVisibleHeight - visibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                    } else if (visibleHeight - rootViewVisibleHeight > KEY_BOARD_HEIGHT) {
                        //软键盘隐藏了
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener
                                    .keyBoardHide(visibleHeight - rootViewVisibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                    }
                }
        );
    }

    /**
     * 设置软键盘监听
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // Each call registers another layout listener on the decor view, so two calls for one
        // activity deliver every event to both callbacks.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }
}
