/*
 * Turns wired-headset, Bluetooth audio and media-button broadcasts into playback commands on the
 * service interface. onReceive drops a broadcast when there is no interface, no action, or a video
 * page is in front. Otherwise it tries the Bluetooth handler, then the wired-plug handler, and
 * passes the intent to the media-button handler only when both return false. Unplugging pauses
 * with reason 2 and a Bluetooth disconnect pauses with reason 3. Reconnecting resumes only when
 * the stored pause reason matches, so other pauses are left alone. mHeadsetConnected carries the
 * wired state from one broadcast to the next.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.contentservice.ServiceInterface;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoPlayerActivity;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.LogFormatter2;

public class NewsFmHeadsetButtonReceiver extends BroadcastReceiver {
    public static final String TAG = "NewsFmHeadsetButtonReceiver";

    /**
     * The short-video page, named by its class name: the page is not in this build.
     */
    private static final String SHORT_VIDEO_PAGE =
        "com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoPageActivity";

    /**
     * Set through setServiceInterface; while it is null, onReceive ignores every broadcast. The
     * Bluetooth and plug handlers call it without their own null check and rely on that guard.
     */
    public ServiceInterface mServiceInterface;

    /**
     * Starts false, becomes true on plug state 1 and false on state 0. An unplug pauses only when
     * this was true, so an unplug that arrives with no earlier plug-in does not pause.
     */
    public boolean mHeadsetConnected;

    /**
     * Runs on a pool thread through runResumeAfterDelay and waits one second before playing. If
     * the sleep is interrupted, it logs and does not call play.
     */
    private void resumeAfterDelay() {
        try {
            Thread.sleep(1000);
            this.mServiceInterface.play(true, false);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "bluetoothPlug sleep error");
        }
    }

    /**
     * Returns true when the broadcast was handled here, so onReceive skips the other handlers.
     * STATE_DISCONNECTING pauses and STATE_CONNECTED may resume. A missing extra
     * defaults to 0, which, like any other state, returns false.
     */
    private boolean bluetoothA2dpPlug(String action, Intent intent) {
        if (!"android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
            return false;
        }
        int state = new SafeIntent(intent).getIntExtra("android.bluetooth.profile.extra.STATE", 0);
        if (state == BluetoothProfile.STATE_DISCONNECTING) {
            LogUtil.i(TAG, "bluetoothPlug disconnected");
            this.mServiceInterface.pause(true, 3);
            return true;
        } else if (state != BluetoothProfile.STATE_CONNECTED) {
            return false;
        } else {
            // resume only when playback was paused by a bluetooth disconnect
            if (NewsFmService.getData().getPauseReason() != 3) {
                // Still returns true when nothing is resumed, so onReceive does not go on to the
                // plug or media-button handlers.
                return true;
            }
            LogUtil.i(TAG, "bluetoothPlug connected");
            // The sleep runs on a pool thread, so the thread running onReceive is not held for a
            // second.
            ThreadPoolManager.getInstance().submitRunnable(() -> runResumeAfterDelay(this));
            return true;
        }
    }

    /**
     * Both onReceive and the public mediaButton check this, so buttons pressed while either video
     * page is current are left to that page.
     */
    private boolean isInVideoActivity() {
        return ActivityUtil.isInSpecificActivity(SHORT_VIDEO_PAGE) || ActivityUtil.isInSpecificActivity(SmallVideoPlayerActivity.class.getName());
    }

    /**
     * Public, so it can be called without going through onReceive. It therefore checks the service
     * interface for null itself.
     */
    public void mediaButton(Intent intent) {
        KeyEvent keyEvent = (KeyEvent) new SafeIntent(intent).getParcelableExtra("android.intent.extra.KEY_EVENT");
        // Acts only on key release, so each press triggers once rather than on both down and up.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && this.mServiceInterface != null) {
            if (isInVideoActivity()) {
                LogUtil.i(TAG, "onReceive but is in video activity,mediaButton,keyEvent:" + keyEvent);
                return;
            }
            LogUtil.i(TAG, "mediaButton,keyEvent:" + keyEvent);
            switch (keyEvent.getKeyCode()) {
                // The headset hook and play/pause both toggle.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    this.mServiceInterface.playOrPause();
                    return;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    this.mServiceInterface.onStop();
                    return;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    this.mServiceInterface.next();
                    return;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    this.mServiceInterface.previous();
                    return;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    this.mServiceInterface.play(true, true);
                    return;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Pause reason 0 is neither 2 nor 3, the only values the reconnect handlers
                    // compare against, so plugging in or reconnecting does not resume this pause.
                    this.mServiceInterface.pause(true, 0);
                    return;
                default:
                    LogUtil.i(TAG, "mediaButton,unknown keyEvent:" + keyEvent);
                    return;
            }
        }
    }

    /**
     * Any action that is not a media button and was not handled earlier falls through here and
     * does nothing.
     */
    private void mediaButton(String action, Intent intent) {
        if ("android.intent.action.MEDIA_BUTTON".equals(action)) {
            mediaButton(intent);
        }
    }

    /**
     * Returns false when the broadcast has no "state" extra. Example: state 0 while connected
     * calls pause(true, 2), clears the flag and returns true. State 1 with pause reason 2 calls
     * play(true, false). Any state other than 0 or 1 returns false.
     */
    private boolean plug(String action, Intent intent) {
        if (!action.equals("android.intent.action.HEADSET_PLUG") || !intent.hasExtra("state")) {
            return false;
        }
        int state = new SafeIntent(intent).getIntExtra("state", 2);
        if (state == 0) {
            if (this.mHeadsetConnected) {
                LogUtil.i(TAG, "plug out");
                this.mServiceInterface.pause(true, 2);
            }
            this.mHeadsetConnected = false;
            return true;
        } else if (state != 1) {
            return false;
        } else {
            this.mHeadsetConnected = true;
            // resume only when playback was paused by unplugging the headset
            if (NewsFmService.getData().getPauseReason() != 2) {
                return true;
            }
            LogUtil.i(TAG, "plug in");
            this.mServiceInterface.play(true, false);
            return true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && this.mServiceInterface != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (isInVideoActivity()) {
                    LogFormatter2.logInfo("onReceive but is in video activity,action:", action, TAG);
                    return;
                }
                LogFormatter2.logInfo("onReceive,action:", action, TAG);
                // Short-circuit order: a true from the Bluetooth handler skips the plug check, and
                // either true skips the media-button handler.
                if (!bluetoothA2dpPlug(action, intent) && !plug(action, intent)) {
                    mediaButton(action, intent);
                }
            }
        }
    }

    /**
     * Static bridge that the lambda in bluetoothA2dpPlug uses to reach the private delayed resume.
     */
    public static void runResumeAfterDelay(NewsFmHeadsetButtonReceiver receiver) {
        receiver.resumeAfterDelay();
    }

    public void setServiceInterface(ServiceInterface serviceInterface) {
        this.mServiceInterface = serviceInterface;
    }
}
