/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.hihonor.android.interaction.display.InteractionDisplayInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps one host view per display instance (created, restyled, removed on the caller's thread). */
public final class InteractionWidgetManager {
    private static final InteractionWidgetManager INSTANCE = new InteractionWidgetManager();

    private final Map<String, InteractionWidgetHostView> hostViews = new ConcurrentHashMap<>();

    private InteractionWidgetManager() {
    }

    public static InteractionWidgetManager getInstance() {
        return INSTANCE;
    }

    public void createHostView(Context context, int widgetSize, InteractionDisplayInfo info,
            InteractionWidgetHostView.ViewCallback callback) {
        InteractionWidgetHostView view = null;
        if (context != null && info != null && info.getInstanceId() != null) {
            view = new InteractionWidgetHostView(context);
            view.bind(info, widgetSize);
            hostViews.put(info.getInstanceId(), view);
        }
        if (callback != null) {
            callback.onViewCreated(view, info);
        }
    }

    public void updateHostView(Context context, InteractionDisplayInfo info, int styleSuit) {
        if (info == null || info.getInstanceId() == null) {
            return;
        }
        InteractionWidgetHostView view = hostViews.get(info.getInstanceId());
        if (view != null) {
            view.bind(info, styleSuit);
            view.invalidate();
        }
    }

    public void removeHostView(InteractionDisplayInfo info) {
        if (info == null || info.getInstanceId() == null) {
            return;
        }
        InteractionWidgetHostView view = hostViews.remove(info.getInstanceId());
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
