/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the player behind an ad's video, as the
 * ad video view hands it to its listeners. Resetting it stops the view's play and drops its player.
 */
package com.huawei.openalliance.ad.media;

public class MediaPlayerAgent {
    private final Runnable resetAction;

    public MediaPlayerAgent() {
        this(null);
    }

    public MediaPlayerAgent(Runnable resetAction) {
        this.resetAction = resetAction;
    }

    public void reset() {
        if (resetAction != null) {
            resetAction.run();
        }
    }
}
