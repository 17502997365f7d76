/*
 * Combines scroll-change and global-layout view-tree callbacks with window attach, detach and
 * visibility hooks, so one object receives all of these signals for a MonitorView.
 */
package com.hihonor.hos.api.operation.views;

import android.view.ViewTreeObserver;
import androidx.annotation.NonNull;

public interface IViewExposureHelper extends ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    void onAttachedToWindow(@NonNull MonitorView monitorView);

    void onDetachedFromWindow(@NonNull MonitorView monitorView);

    void onWindowVisibilityChanged(int visibility);
}
