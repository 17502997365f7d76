/*
 * Turns single-finger drags on a full-screen video into seek, volume or brightness changes, and
 * shows the matching time labels or level indicator on top of the video. handleTouchEvent routes
 * each MotionEvent. A down records the origin and the view size. The first move past the touch
 * slop picks the gesture from its direction and from which half of the view the touch began in,
 * mirrored for RTL. Later moves apply the adjustment, and an up or cancel ends the gesture. The
 * gesture state in mType, the first and last points, mHasPlayed and mVideoCurDuration is shared by
 * all handlers and is cleared by resetState on up, when a delayed hide message arrives, or by
 * hideAll. updateProgress, adjustBrightness and handleActionUp call the listener without a null
 * check, so setShortVideoFullActionListener must run before touches arrive, and setVideoDuration
 * must run before seeking, because seek targets are clamped to that duration.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.BrightnessView;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.SoundView;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.Locale;

/**
 *
 * 全屏控制层面 - 视图，显示时间、音量和亮度ui。
 *
 */
public class ShortVideoFullActionView extends RelativeLayout {

    public TextView mSelectedTimeView, mTotalTimeView;
    /**
     * Origin of the current touch, set on ACTION_DOWN; seek offsets and gesture classification are
     * both measured from here.
     */
    public float mFirstPointX, mFirstPointY;
    /**
     * View size measured at each down, so a size change between touches is picked up; the width's
     * half splits left from right and the height scales vertical drags.
     */
    public int mScreenWidth, mScreenHeight;
    /**
     * Current gesture state, one of the GESTURE_ constants; recordDownPoint returns it to
     * GESTURE_NONE on every down.
     */
    public int mType;
    public BrightnessView mBrightnessView;
    public SoundView mSoundView;
    public ShortVideoFullActionListener mListener;
    /**
     * Upper bound for seek targets and the scale for horizontal drags, in the same units as the
     * playback position.
     */
    public int mVideoDuration;

    /**
     * Playback position captured on the first progress update of a seek; -1 means not captured
     * yet, so every move of one seek computes from the same base.
     */
    public int mVideoCurDuration = -1;
    /**
     * Guards the one-time onSeekStart or onAdjustStart callback for the current gesture; cleared
     * by resetFields.
     */
    public boolean mHasPlayed = false;
    public int mTouchSlop;

    /**
     * Last handled point; vertical adjustments measure from here, so each move applies only its
     * own delta.
     */
    public float mLastPointX;

    private static final String TAG = "ShortVideoFullActionView";

    /**
     * Delay in milliseconds before a brightness or sound indicator hides itself.
     */
    private static final int CONSTANT_3000 = 3000;

    private static final int MSG_HIDE_BRIGHTNESS_VIEW = 1;

    private static final int MSG_HIDE_SOUND_VIEW = 2;

    public float mLastPointY;

    private static final int GESTURE_NONE = 0;// 无状态

    private static final int GESTURE_PROGRESS = 1;// 滑动进度条

    private static final int GESTURE_GONE = 3;// 多指

    /**
     * Not produced by touch classification; only showTimeViews sets it, and it lasts until the
     * next down.
     */
    private static final int GESTURE_TAP = 2;// 点击

    private static final int GESTURE_BRIGHTNESS = 4;// 调节亮度

    private static final int GESTURE_SOUND = 5;// 调节音量

    public TextView mNetErrorView;

    /**
     * The Handler(Callback) constructor binds to the constructing thread's looper; it runs the
     * delayed hide messages.
     */
    public final Handler mHandler = new Handler(this::handleMessage);

    /**
     * Hides the indicator the message names, then resets the whole gesture state and notifies
     * onGestureReset. If this fires while a finger is still down, the next move starts
     * classification again. Returning false lets the Handler's own empty handleMessage run too.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_BRIGHTNESS_VIEW) {
            ViewUtils.setGone(mBrightnessView);
        }
        if (msg.what == MSG_HIDE_SOUND_VIEW) {
            ViewUtils.setGone(mSoundView);
        }
        resetState();
        if (mListener != null) {
            mListener.onGestureReset();
        }
        return false;
    }

    /**
     * 全屏播控的处理手势监听器
     */
    public interface ShortVideoFullActionListener {
        /**
         * 全屏播控面板手势调节进度
         *
         * @param currentTime
         *            当前时间
         */
        void onProgressChanged(int currentTime);

        /**
         * 手势开始
         */
        void onAdjustStart();

        /**
         * 手势停止
         */
        void onTapEnd();

        /**
         * 音量改变
         *
         * @param volume
         *            音量
         */
        void onVolumeChanged(int volume);

        /**
         * 滑动结束
         */
        void onGestureReset();

        /**
         * 快进开始
         */
        void onSeekStart();

        /**
         * 滑动快进快退
         * 
         * @param progress
         *            位置
         */
        void onSeekPreview(int progress);
    }

    /**
     * Receives gesture callbacks; it must be set before touches reach this view.
     */
    public void setShortVideoFullActionListener(ShortVideoFullActionListener listener) {
        mListener = listener;
    }

    /**
     * Both constructors inflate the layout and look up the child views right away.
     */
    public ShortVideoFullActionView(Context context) {
        super(context);
        initViews(context);
    }

    public ShortVideoFullActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 展示当前选择的时间
     */
    public void updateSelectedTime(int currentTime) {
        // Acts only in GESTURE_TAP, that is after showTimeViews, so external progress updates are
        // ignored during a touch gesture.
        if (mType == GESTURE_TAP) {
            mSelectedTimeView.setText(Utils.formatTime(currentTime));
            updateTotalTime();
            return;
        }
    }

    /**
     * 停止手势
     */
    public void resetGesture() {
        // Unlike hideAll, this leaves pending hide messages queued, so indicators still disappear
        // on their timer.
        resetState();
    }

    /**
     * @param pointX
     *            目标坐标x
     * @param pointY
     *            目标坐标y
     */
    public final void dispatchGestureMove(float pointX, float pointY) {
        // A multi-touch gesture ignores all further moves until the next down. In GESTURE_NONE the
        // move only tries to classify and adjusts nothing. GESTURE_TAP also falls to
        // updateProgress, which returns at once.
        if (mType == GESTURE_GONE) {
            return;
        }

        if (mType == GESTURE_NONE) {
            startGesture(pointX, pointY);
            return;
        }

        switch (mType) {
            case GESTURE_BRIGHTNESS:
                adjustBrightness(pointY);
                break;
            case GESTURE_SOUND:
                adjustVolume(pointY);
                break;
            default:
                updateProgress(pointX, false);
                break;
        }
    }

    public final void initViews(Context context) {
        // Inflating with this as root attaches the layout, so the later findViewById calls on this
        // find the children.
        View view = LayoutInflater.from(context).inflate(R.layout.short_video_full_oper_view, this);
        // 选中时间，全部时间
        mSelectedTimeView = (TextView) view.findViewById(R.id.progress_time_selected);
        mTotalTimeView = (TextView) view.findViewById(R.id.progress_time_all);
        mBrightnessView = (BrightnessView) findViewById(R.id.brightness_view);
        // Brightness is tracked as a fraction, so the indicator's full range is 1.0; volume uses
        // the device's maximum volume steps.
        mBrightnessView.setTotalProgress(1.0f);
        mSoundView = (SoundView) findViewById(R.id.sound_view);
        mSoundView.setTotalProgress(Utils.getMaxVolume(HiBoardAppUtils.getInstance().getAppContext()));

        // 滑动事件 用于滑动时进度
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void updateTotalTime() {
        // Produces "/" followed by the formatted duration, shown after the selected time.
        mTotalTimeView.setText(new StringBuilder().append("/").append(Utils.formatTime(mVideoDuration)).toString());
    }

    /**
     * Resets the last point to the down point and sets the state to GESTURE_NONE, so each touch is
     * classified afresh.
     */
    public final void recordDownPoint(float pointX, float pointY) {
        mFirstPointX = pointX;
        mFirstPointY = pointY;
        mLastPointX = pointX;
        mLastPointY = pointY;
        mScreenWidth = getMeasuredWidth();
        mScreenHeight = getMeasuredHeight();
        mType = GESTURE_NONE;

    }

    /**
     * A second pointer cancels the gesture for the rest of the touch; the up then only resets
     * state.
     */
    public final void enterMultiTouch() {
        mType = GESTURE_GONE;
    }

    /**
     * 更新进度
     *
     * @param pointX
     *            当前点x坐标
     * @param janked
     *            是否为抬起时的最终进度
     */
    public final void updateProgress(float pointX, boolean janked) {

        // Runs only for a horizontal seek and is skipped entirely while the network error view is
        // showing.
        if (mType != GESTURE_PROGRESS) {
            return;
        }

        if (mNetErrorView != null && mNetErrorView.getVisibility() == VISIBLE) {
            return;
        }

        hideSoundView();
        hideBrightnessView();
        // Captured once per seek, so the target is always base plus the total offset from the
        // first point, not a sum of per-move steps.
        if (mVideoCurDuration == -1) {
            mVideoCurDuration = PlaybackManager.getInstance().getCurrentPosition();
        }

        int adjustedPositon = computeAdjustedPosition(pointX);
        mSelectedTimeView.setText(Utils.formatTime(adjustedPositon));
        updateTotalTime();
        if (!mHasPlayed) {
            mHasPlayed = true;
            mListener.onSeekStart();
        }
        mSelectedTimeView.setVisibility(VISIBLE);
        mTotalTimeView.setVisibility(VISIBLE);
        mListener.onProgressChanged(adjustedPositon);
        // janked is true only from handleActionUp, so onSeekPreview gets just the final position,
        // while onProgressChanged fires on every move.
        if (janked) {
            mListener.onSeekPreview(adjustedPositon);
        }
    }

    /**
     * Scales the horizontal offset from the first point against the real screen width to a
     * fraction of the whole duration. Example: duration 60000, base 10000, a 270 px right drag on
     * a 1080 px screen gives ratio 0.25 and forward, so 10000 + 15000 = 25000. In RTL, rightward
     * seeks backward. The result is clamped to [0, mVideoDuration].
     */
    public final int computeAdjustedPosition(float pointX) {
        final int screenWidth = ScreenUiUtils.getRealScreenWidth();
        final float pixelChanged = (pointX - mFirstPointX);
        final float ratio = Math.abs(pixelChanged) / screenWidth;
        boolean forward = pixelChanged >= 0;
        int adjustedPositon;
        if (LanguageUtil.isRtl()) {
            adjustedPositon = forward ? calcSeekBackward(ratio) : calcSeekForward(ratio);
        } else {
            adjustedPositon = forward ? calcSeekForward(ratio) : calcSeekBackward(ratio);
        }
        boolean outOfRange = adjustedPositon < 0;
        if (outOfRange) {
            adjustedPositon = 0;
        }
        if (adjustedPositon > mVideoDuration) {
            adjustedPositon = mVideoDuration;
        }
        LogUtil.i(
                TAG, String.format(Locale.ENGLISH,
                        "mVideoCurDuration:%d,screenWidth:%d," +
                                "mFirstPointX:%f,pointX:%f,ratio:%f,adjustedPositon:%d",
                        mVideoCurDuration, screenWidth,
                        mFirstPointX, pointX, ratio,
                        adjustedPositon));
        return adjustedPositon;
    }

    /**
     * Both directions round up with ceil. Example: 10000 - 0.25 * 60000 = -5000 going backward,
     * which computeAdjustedPosition clamps to 0.
     */
    public final int calcSeekForward(float ratio) {
        float adjustedSee = mVideoCurDuration + ratio * mVideoDuration;
        return (int) Math.ceil(adjustedSee);
    }

    public final int calcSeekBackward(float ratio) {
        float adjustedSee = mVideoCurDuration - ratio * mVideoDuration;
        return (int) Math.ceil(adjustedSee);
    }

    /**
     * 设置该类型手势
     *
     * @param type
     *            手势类型
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 是否处于手势中
     *
     * @return true为是否处于手势中、false为没有处于手势中
     */
    public boolean isInAdjusting() {
        return mType == GESTURE_PROGRESS
                || mType == GESTURE_TAP
                || mType == GESTURE_BRIGHTNESS
                || mType == GESTURE_SOUND;
    }

    /**
     * 获取该类型
     *
     * @return 手势类型
     */
    public int getType() {
        return mType;
    }

    /**
     * Leaves the state at GESTURE_NONE until the straight-line distance from the first point
     * reaches the touch slop. It is horizontal only when dx is strictly greater than dy, so a tie
     * counts as vertical. Example: width 1080 gives a bound of 540, so a vertical drag that began
     * at x = 300 adjusts brightness in LTR and sound in RTL. The last point becomes this move, so
     * vertical adjustments start from here.
     */
    public final void startGesture(float pointX, float pointY) {
        // record second point coordinate
        mLastPointX = pointX;
        mLastPointY = pointY;
        float distance_x = Math.abs(pointX - mFirstPointX);

        float distance_y = Math.abs(mLastPointY - mFirstPointY);
        int distance_T = (int) Math.sqrt(distance_x * distance_x + distance_y * distance_y);
        if (distance_T < mTouchSlop) {
            return;
        }

        final boolean gestureHorizontal = distance_x > distance_y;
        final int leftBound = mScreenWidth >> 1;
        if (LanguageUtil.isRtl()) {
            if (mFirstPointX <= leftBound) {
                mType = gestureHorizontal ? GESTURE_PROGRESS : GESTURE_SOUND;
            } else {
                mType = gestureHorizontal ? GESTURE_PROGRESS : GESTURE_BRIGHTNESS;
            }
        } else {
            if (mFirstPointX <= leftBound) {
                mType = gestureHorizontal ? GESTURE_PROGRESS : GESTURE_BRIGHTNESS;
            } else {
                mType = gestureHorizontal ? GESTURE_PROGRESS : GESTURE_SOUND;
            }
        }

        LogUtil.i(TAG, new StringBuilder().append("updateSecondPoint end ,mType:").append(mType).toString());
    }

    /**
     * Handles both ACTION_UP and ACTION_CANCEL. A touch that never passed the slop counts as a
     * tap: everything is hidden and onTapEnd fires. Otherwise a final updateProgress runs, acting
     * only for a seek, and the state is reset. A brightness or sound indicator then stays visible
     * until its timer.
     */
    public final void handleActionUp(MotionEvent event) {
        LogUtil.i(TAG, "actionUp start");
        if (mType == GESTURE_GONE) {
            LogUtil.i(TAG, "actionUp return, because of mult pointers");
            resetState();
            return;
        }
        if (mType == GESTURE_NONE) {
            hideBrightnessView();
            hideSoundView();
            hideTimeViews();
            mListener.onTapEnd();
            resetState();
        } else {
            updateProgress(event.getX(), true);
            resetGesture();
        }
    }

    public final void hideTimeViews() {
        ViewUtils.setGone(mSelectedTimeView);
        ViewUtils.setGone(mTotalTimeView);
    }

    public final void hideSoundView() {
        ViewUtils.setGone(mSoundView);
    }

    public final void hideBrightnessView() {
        ViewUtils.setGone(mBrightnessView);
    }

    /**
     * 音量大小调节
     *
     * @param pointY
     *            点y坐标
     * @return true调节成功
     */
    public final boolean adjustVolume(float pointY) {
        // The ratio is positive for an upward drag, because y shrinks going up. The projected
        // volume is max * ratio + current, rounded by adding 0.5 and truncating. If it equals the
        // current volume, nothing changes and mLastPointY stays put, so small moves add up.
        // Example: max 15 and height 1000 need just over 34 px of drag. The volume then moves by
        // exactly one step in the drag direction, however far the drag went.
        hideTimeViews();
        hideBrightnessView();
        // update data
        float ratio = (float) ((mLastPointY - pointY) * 1.0 / mScreenHeight);
        int initialSound = Utils.getCurrentVolume(getContext());
        int increment = (int) (Utils.getMaxVolume(HiBoardAppUtils.getInstance().getAppContext()) * ratio
                + initialSound + 0.5F);
        if (initialSound == increment) {
            return false;
        }

        mLastPointY = pointY;
        setSound(ratio < 0 ? initialSound - 1 : initialSound + 1);
        return true;
    }

    /**
     * 设置声音
     */
    public void setSound(int volume) {
        // onAdjustStart fires once per gesture. The volume is read back after setting it, so the
        // listener and the indicator show the level actually applied. Each call restarts the 3000
        // ms hide timer.
        hideTimeViews();
        hideBrightnessView();
        if (!mHasPlayed && mListener != null) {
            mHasPlayed = true;
            mListener.onAdjustStart();
        }
        Utils.setCurrentVolume(HiBoardAppUtils.getInstance().getAppContext(), volume);
        int currentVolume = Utils.getCurrentVolume(HiBoardAppUtils.getInstance().getAppContext());
        if (mListener != null) {
            mListener.onVolumeChanged(currentVolume);
        }
        // 更新view
        if (mSoundView != null) {
            mSoundView.setVisibility(VISIBLE);
            mSoundView.setProgress(currentVolume);
        }
        mHandler.removeMessages(MSG_HIDE_SOUND_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SOUND_VIEW, CONSTANT_3000);
    }

    /**
     * Refreshes the indicator only while it is visible, for volume changes that come from
     * elsewhere.
     */
    public void setSoundView(int volume) {
        if (mSoundView != null && mSoundView.getVisibility() == VISIBLE) {
            mSoundView.setProgress(volume);
        }
    }

    /**
     * Adds the vertical drag fraction to the current window brightness; for example, 100 px up on
     * a 1000 px tall view adds 0.1. The context is cast to an Activity, and nothing changes once
     * that Activity is destroyed. mLastPointY advances on every move even then.
     */
    public final void adjustBrightness(float pointY) {
        hideTimeViews();
        hideSoundView();
        float ratio = (float) ((mLastPointY - pointY) * 1.0 / mScreenHeight);
        Activity activity = (Activity) Utils.uncheckedCast(getContext());
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            // 更新亮度值
            float brightness = Utils.getActivityBrightness(activity);
            Utils.setActivityBrightness(activity, brightness + ratio);
            if (!mHasPlayed) {
                mHasPlayed = true;
                mListener.onAdjustStart();
            }
            // 更新brightnessView
            mBrightnessView.setVisibility(VISIBLE);
            mBrightnessView.setProgress(Utils.getActivityBrightness(activity));
            mHandler.removeMessages(MSG_HIDE_BRIGHTNESS_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTNESS_VIEW, CONSTANT_3000);
        }
        mLastPointY = pointY;
    }

    /**
     * 手势处理
     *
     * @param event
     *            MotionEvent
     */
    public void handleTouchEvent(MotionEvent event) {

        // Null events are ignored. Coordinates are in this view's space, matching the measured
        // size stored on down.
        if (null == event) {
            return;
        }
        float pointX = event.getX();
        float pointY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordDownPoint(pointX, pointY);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchGestureMove(pointX, pointY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                enterMultiTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the fields and hides the time labels; the brightness and sound indicators are hidden
     * separately, by their timers or by hideAll.
     */
    public final void resetState() {
        resetFields();
        hideTimeLabels();
    }

    public final void resetFields() {
        mFirstPointX = 0;
        mFirstPointY = 0;
        mLastPointX = 0;
        mLastPointY = 0;
        mHasPlayed = false;
        mType = GESTURE_NONE;
        // Back to -1, so the next seek captures a fresh playback position.
        mVideoCurDuration = -1;
    }

    public final void hideTimeLabels() {
        ViewUtils.setGone(mSelectedTimeView);
        ViewUtils.setGone(mTotalTimeView);
    }

    /**
     * 手动触发进度、声音、亮度效果消失
     */
    public void hideAll() {
        // Removes every pending message first, so a queued hide cannot reset the state later on.
        mHandler.removeCallbacksAndMessages(null);
        ViewUtils.setGone(mBrightnessView);
        ViewUtils.setGone(mSoundView);
        resetState();
    }

    /**
     * 手动触发时间进度出现
     */
    public void showTimeViews() {
        // Setting GESTURE_TAP enables updateSelectedTime and makes isInAdjusting true until the
        // next down event.
        mType = GESTURE_TAP;
        mSelectedTimeView.setVisibility(VISIBLE);
        mTotalTimeView.setVisibility(VISIBLE);
    }

    /**
     * set video Duration
     *
     * @param duration
     *            duration
     */
    public void setVideoDuration(int duration) {
        this.mVideoDuration = duration;
    }

    /**
     * set mNetErrorView
     *
     * @param view
     *            TextView
     */
    public void setNetErrorView(TextView view) {
        mNetErrorView = view;
    }
}
