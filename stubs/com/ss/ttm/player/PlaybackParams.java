/*
 * Stand-in for the Volcengine video SDK's player parameters (com.ss.ttm): the playback speed.
 */
package com.ss.ttm.player;

public class PlaybackParams {
    private float speed = 1f;

    public PlaybackParams setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getSpeed() {
        return speed;
    }
}
