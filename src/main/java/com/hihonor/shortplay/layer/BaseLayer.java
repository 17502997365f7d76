/*
 * Defines the common base for full-size overlay layers stacked over a video item. The constructor
 * inflates each subclass's content view through the createView hook. Subclasses opt into events in
 * acceptsEvent and react to them in dispatchMessage. Only the root layer stores a play controller;
 * every other layer reaches it through its root reference, so getController returns null until
 * root is assigned.
 */
package com.hihonor.shortplay.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hihonor.shortplay.player.listener.IVideoPlayController;

public abstract class BaseLayer extends FrameLayout {
    public IVideoPlayController controller;
    public RootLayer root;

    public int entryType;

    public BaseLayer(@NonNull Context ctx) {
        // Both hooks run from inside this super constructor, before the subclass's field
        // initializers and constructor body run, so createView cannot rely on fields set there.
        super(ctx);
        setContext(ctx);
        initView(ctx);
    }

    public void setContext(Context ctx) {
    }

    public View createView(LayoutInflater inflater) {
        return null;
    }

    public void dispatchMessage(LayerEvent event) {
    }

    public boolean acceptsEvent(LayerEvent event) {
        return false;
    }

    public final void initView(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = createView(inflater);
        // A null view leaves this frame with no content child.
        if (view == null) {
            return;
        }
        //所有View默认占满全屏
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setController(IVideoPlayController controller) {
        // Non-root layers ignore the controller they are handed, so the root keeps the single
        // reference.
        if (this instanceof RootLayer) {
            this.controller = controller;
        }
    }

    public IVideoPlayController getController() {
        if (this instanceof RootLayer) {
            return controller;
        }
        return root != null ? root.getController() : null;
    }

    public enum LayerType {
        COVER,
        INTERACT,
        SHORTPLAY,
        DEBUG
    }

    public enum LayerEvent {
        RENDER_START,
        COVER_SHOW,
        VIDEO_PLAY,
        VIDEO_PAUSE,
        VIDEO_PAUSE_SHOW_ICON,
        VIDEO_RELEASE_START,
        VIDEO_BUFFER_UPDATE,
        TOGGLE_DEBUG,
        VIDEO_PREPARE_START,
        VIDEO_PREPARE_END,
        RESET_CONTROLLER,
        LOGIN_REFRESH,
        CLEAR_SCREEN,
        CLICK_BINGE_ADD,
        CLICK_BINGE_DELETE,
        TO_VIDEO_PAUSE,
        TO_VIDEO_PLAY,
        SURFACE_DESTROYED;
        /**
         * Each enum constant is one shared instance, so a value set here on VIDEO_BUFFER_UPDATE is
         * seen by every user of that constant until the next set.
         */
        public float bufferPercent;

        public float getBufferPercent() {
            return bufferPercent;
        }

        public void setBufferPercent(float bufferPercent) {
            this.bufferPercent = bufferPercent;
        }
    }

    public RootLayer getRoot() {
        return root;
    }
}
