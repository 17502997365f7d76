package com.huawei.intelligent.component.contentservice;

/**
 * Whether a news list animation is running; the list lets the first touch pass while it runs.
 */
public final class AnimationState {
    private static volatile boolean sAnimationPlaying;

    private AnimationState() {
    }

    public static boolean isAnimationPlaying() {
        return sAnimationPlaying;
    }

    public static void setAnimationPlaying(boolean isPlaying) {
        sAnimationPlaying = isPlaying;
    }
}
