/*
 * Mutable holder that ties an id and a visibility flag to one display target, either a SurfaceView
 * or a TextureView with its Surface. All fields are public, so callers may change them after
 * construction. Each constructor nulls the targets it does not take, and the no-argument one gives
 * id -1, not visible and no targets.
 */
package com.huawei.wiseplayer.playerinterface.parameter;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

public class SubView {
    public int id;
    public boolean visible;
    public SurfaceView surfaceView;
    public TextureView textureView;
    public Surface surface;

    public SubView() {
        id = -1;
        visible = false;
        surfaceView = null;
        textureView  = null;
        surface = null;
    }

    @Override
    public String toString() {
        // Null targets print as "null"; otherwise the views' own toString output is embedded as
        // is.
        return "SubView{id=" + id +
                ", visible=" + visible +
                ", surfaceView=" + this.surfaceView +
                ", textureView=" + this.textureView +
                ", surface=" + this.surface + '}';
    }

    /**
     * @param id id
     * @param visible visible
     * @param surfaceView surfaceView
     */
    public SubView(int id, boolean visible, SurfaceView surfaceView) {
        this.id = id;
        this.visible = visible;
        this.surfaceView = surfaceView;
        // Clearing the texture path leaves the SurfaceView as the only target this constructor
        // sets.
        this.textureView = null;
        this.surface = null;
    }

    /**
     * @param id id
     * @param visible visible
     * @param textureView TextureView
     * @param surface Surface
     */
    public SubView(int id, boolean visible, TextureView textureView, Surface surface) {
        this.id = id;
        this.visible = visible;
        this.textureView = textureView;
        this.surface = surface;
        // Likewise the SurfaceView is cleared so only the texture path is set.
        this.surfaceView = null;
    }
}
