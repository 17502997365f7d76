/*
 * Integer constants selecting direct or OpenGL ES rendering; the private constructor blocks
 * instantiation.
 */
package com.huawei.wiseplayer.playerinterface.parameter;

/**
 * Render Mode
 */
public final class RenderModeParam {
    /**
     * Direct Render
     */
    public static final int RENDER_MODE_DIRECT = 0;

    /**
     * OPENGLES Render
     */
    public static final int RENDER_MODE_OPENGLES = 1;

    private RenderModeParam() {
    }
}
