package unnamed;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.FullPlayerSdk;

/** Makes the engine player that WisePlayer wraps, for an engine type (-1: the SDK's choice). */
public final class MediaPlayerFactory {
    private MediaPlayerFactory() {
    }

    public static IMediaPlayer createPlayer(int type) {
        return new FullPlayerSdk(type);
    }
}
