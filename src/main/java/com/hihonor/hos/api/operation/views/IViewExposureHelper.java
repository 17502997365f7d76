package com.hihonor.hos.api.operation.views;

import android.view.ViewTreeObserver;

import unnamed.NonNull2;

/**
 * Extends both observer listeners so one instance can be registered on a ViewTreeObserver for
 * scroll and layout changes.
 */
public interface IViewExposureHelper extends ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    void onAttachedToWindow(@NonNull2 MonitorView monitorView);

    void onDetachedFromWindow(@NonNull2 MonitorView monitorView);

    void onWindowVisibilityChanged(int visibility);
}
