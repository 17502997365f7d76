/*
 * Integer resource ids for three views; the private constructor prevents instantiation.
 */
package com.hihonor.intelligent.feature.push;

public final class R$id {
    public static final int img = 1912668160;
    public static final int img_close = 1912668161;
    public static final int tv_title = 1912668162;

    private R$id() {
    }
}
