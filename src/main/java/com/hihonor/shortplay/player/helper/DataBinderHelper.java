/*
 * Binder that carries a video-list JSON string, set once in the constructor and exposed only
 * through a getter.
 */
package com.hihonor.shortplay.player.helper;

import android.os.Binder;

public class DataBinderHelper extends Binder {
    private String mVideoListJson;

    public DataBinderHelper(String videoList) {
        mVideoListJson = videoList;
    }

    public String getVideoListJson() {
        return mVideoListJson;
    }
}
