package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells a screen the horizontal edges its content must keep clear of: the curved sides of the
 * display (edges) and, where asked, the display cutout (ring edges). The insets themselves pass
 * on to the view unchanged.
 */
public class CustomOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private final boolean isWatchCutout;

    private final List<EdgeChangeListener> edgeChangeListeners = new CopyOnWriteArrayList<>();

    private final List<RingEdgeListener> ringEdgeListeners = new CopyOnWriteArrayList<>();

    /**
     * @param context       the screen (its insets come through its decor view)
     * @param isWatchCutout whether ring-edge listeners are told of the display cutout
     */
    public CustomOnApplyWindowInsetsListener(Context context, boolean isWatchCutout) {
        this.isWatchCutout = isWatchCutout;
    }

    public void addEdgeChangeListener(EdgeChangeListener listener) {
        edgeChangeListeners.add(listener);
    }

    public void addRingEdgeListener(RingEdgeListener listener) {
        ringEdgeListeners.add(listener);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Rect sides = WindowManagerExReflectUtil.getSafeInsets(insets);
        if (sides != null) {
            for (EdgeChangeListener listener : edgeChangeListeners) {
                listener.changeEdge(sides.left, sides.right);
            }
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (isWatchCutout && cutout != null) {
            for (RingEdgeListener listener : ringEdgeListeners) {
                listener.changeRingEdge(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
            }
        }
        return view.onApplyWindowInsets(insets);
    }

    /**
     * Told of the curved sides' widths.
     */
    public interface EdgeChangeListener {
        void changeEdge(int leftEdge, int rightEdge);
    }

    /**
     * Told of the display cutout's reach from each side.
     */
    public interface RingEdgeListener {
        void changeRingEdge(int leftEdge, int rightEdge);
    }
}
