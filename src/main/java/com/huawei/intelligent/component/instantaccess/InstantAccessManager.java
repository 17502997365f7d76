package com.huawei.intelligent.component.instantaccess;

import android.content.Context;
import android.view.View;

import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services that the instant-access grid shows, as {@link InstantAccessProvider} stores them
 * (upstairsService table): updateServices reloads them, a removed app's services leave at once. A
 * long press on a grid's service drags it, once for each touch.
 */
public final class InstantAccessManager {
    private static final String TAG = "InstantAccessManager";

    private static final InstantAccessManager INSTANCE = new InstantAccessManager();

    private final List<UpstairsServiceDataBean> services = new CopyOnWriteArrayList<>();

    /**
     * Whether the drag of the current touch has started.
     */
    private volatile boolean dragging;

    private InstantAccessManager() {
    }

    public static InstantAccessManager getInstance() {
        return INSTANCE;
    }

    public void updateServices() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.w(TAG, "updateServices: no context yet");
            return;
        }
        List<UpstairsServiceDataBean> loaded = ServiceDataProvider.getServices(context);
        services.clear();
        services.addAll(loaded);
        LogUtil.i(TAG, "updateServices " + services.size());
    }

    public void removePackage(String packageName) {
        services.removeIf(service -> packageName != null && packageName.equals(service.getAppPackName()));
    }

    /**
     * Whether one of the shown services belongs to the package.
     */
    boolean showsPackage(String packageName) {
        for (UpstairsServiceDataBean service : services) {
            if (packageName != null && packageName.equals(service.getAppPackName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new touch on a grid: a drag may start again.
     */
    public void onTouchDown() {
        dragging = false;
    }

    /**
     * Starts dragging the pressed service's view, with the service's place as the drag's state;
     * later calls of the same touch do nothing.
     *
     * @return whether a drag started
     */
    public boolean startDrag(View view, int position) {
        if (dragging || view == null) {
            return false;
        }
        dragging = view.startDragAndDrop(null, new View.DragShadowBuilder(view), position, 0);
        LogUtil.i(TAG, "startDrag " + position + " " + dragging);
        return dragging;
    }
}
