/*
 * Stand-in for WisePlayer's multi-view GL renderer (GlMultiViewRenderer, com.huawei.wisevideo):
 * the renderer that draws the engine's viewpoints (one main view, small sub views) is part of the
 * player, whose native engine is not shipped. It keeps which views there are, which one is the main
 * view and whether the layout is fixed, as the player's clients set them; MultiViewRender draws.
 */
package com.huawei.wisevideo;

import android.opengl.GLSurfaceView;

import com.huawei.wiseplayer.playerinterface.parameter.SubView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GlMultiViewRenderer implements GLSurfaceView.Renderer {
    protected final Map<Integer, SubView> subViews = new LinkedHashMap<>();

    protected GLSurfaceView surfaceView;

    protected int mainViewId = -1;

    protected int defaultMainViewId = -1;

    protected int mainViewpoint = -1;

    protected int viewFixed;

    public synchronized int getMainViewId() {
        return mainViewId;
    }

    public synchronized void setMainViewId(int id) {
        mainViewId = id;
    }

    /** The first main view: taken at once when forced or when no main view is chosen yet. */
    public synchronized void setDefaultMainViewId(int id, boolean force) {
        defaultMainViewId = id;
        if (force || mainViewId == -1) {
            mainViewId = id;
        }
    }

    public synchronized void setShowMainView(int viewId) {
        mainViewId = viewId;
        requestRender();
    }

    /** The engine has the main viewpoint's picture. */
    public synchronized void setMainViewpoint(int viewpointId) {
        mainViewpoint = viewpointId;
    }

    public synchronized boolean isMainViewReady() {
        return mainViewpoint != -1 && mainViewpoint == mainViewId;
    }

    public synchronized void setViewFixed(int fixed) {
        viewFixed = fixed;
    }

    public synchronized boolean setViews(SubView[] views) {
        if (views == null) {
            return false;
        }
        subViews.clear();
        for (SubView view : views) {
            if (view == null) {
                return false;
            }
            subViews.put(view.id, view);
        }
        requestRender();
        return true;
    }

    public synchronized void removeSubViews(SubView[] views) {
        for (SubView view : views) {
            subViews.remove(view.id);
        }
        requestRender();
    }

    public synchronized void setSubViewVisible(SubView subView) {
        SubView known = subViews.get(subView.id);
        if (known != null) {
            known.visible = subView.visible;
            requestRender();
        }
    }

    public void bindSurfaceView(GLSurfaceView view, int viewId) {
        surfaceView = view;
        setMainViewId(viewId);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void requestRender() {
        GLSurfaceView view = surfaceView;
        if (view != null) {
            view.requestRender();
        }
    }

    public synchronized void release() {
        subViews.clear();
        surfaceView = null;
    }
}
