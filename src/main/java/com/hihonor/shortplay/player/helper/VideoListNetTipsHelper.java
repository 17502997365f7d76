/*
 * Eagerly created singleton that throttles three kinds of toast: no-network tips and per-video
 * messages, both keyed by video id, and mobile-data messages, keyed by their text. Each throttle
 * keeps its own last key and timestamp. A new key shows at once, while a repeated key shows again
 * only when more than INTERVAL_TIME ms have passed since the last toast that was actually shown.
 */
package com.hihonor.shortplay.player.helper;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.player.R;

public class VideoListNetTipsHelper {
    private static final String TAG = "VideoListNetTipsHelper";

    private static final int INTERVAL_TIME = 2000;

    private static VideoListNetTipsHelper helper = new VideoListNetTipsHelper();

    /**
     * Time of the last no-network toast shown for mHasShowVideoId. Suppressed calls leave it
     * unchanged, so the window counts from the last toast that was shown.
     */
    private long mHasShowTime;

    private String mHasShowVideoId;

    /* 同一短剧2秒内不重复提示 */
    private long mLastShowTime = 0;

    private String mLastShowVideoId;

    private String mLastShowMsg;

    private long mLastShowMsgTime = 0;

    private VideoListNetTipsHelper() {}

    /**
     * 切换到新短剧时提示无网络，同一个短剧间隔2秒以上也会再次提示
     */
    public void showNoNetConnectTips(Context context, String videoId) {
        if (context == null || videoId == null) {
            return;
        }
        // Example with the same id: shown at t=0, suppressed at t=1500, shown at t=2001, which
        // becomes the new start. A null context or id returns earlier without touching state.
        if (!videoId.equals(mHasShowVideoId)) {
            mHasShowTime = System.currentTimeMillis();
            mHasShowVideoId = videoId;
            LogUtil.i(TAG, "showNoNetConnectTips, video change, show no net connect toast");
            showNoNetConnectToast(context);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mHasShowTime > INTERVAL_TIME) {
                mHasShowTime = currentTime;
                LogUtil.i(TAG, "showNoNetConnectTips, show no net connect toast");
                showNoNetConnectToast(context);
            }
        }
    }

    /**
     * 单个短剧播放时提示，有间隔时间
     */
    public void showSingleVideoTips(String videoId, String msg) {
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.equals(videoId, mLastShowVideoId)) {
            if (System.currentTimeMillis() - mLastShowTime > INTERVAL_TIME) {
                mLastShowTime = System.currentTimeMillis();
                ToastUtil.showSingleToast(msg);
            }
        } else {
            mLastShowTime = System.currentTimeMillis();
            mLastShowVideoId = videoId;
            ToastUtil.showSingleToast(msg);
        }
    }

    /**
     * 播放流量提示，使用流量时间间隔
     */
    public void showUseMobileTips(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Keyed by the text itself, so two different messages that alternate each show every time.
        if (TextUtils.equals(mLastShowMsg, msg)) {
            if (System.currentTimeMillis() - mLastShowMsgTime > INTERVAL_TIME) {
                mLastShowMsgTime = System.currentTimeMillis();
                ToastUtil.showSingleToast(msg);
            }
        } else {
            mLastShowMsgTime = System.currentTimeMillis();
            mLastShowMsg = msg;
            ToastUtil.showSingleToast(msg);
        }
    }

    public static VideoListNetTipsHelper getInstance() {
        return helper;
    }

    /**
     * Unlike the other two tips, this toast is posted to the UI thread and takes its text from a
     * string resource.
     */
    private void showNoNetConnectToast(Context context) {
        if (context == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> ToastUtil.showSingleToast(context.getString(R.string.no_net_connect)));
    }
}
