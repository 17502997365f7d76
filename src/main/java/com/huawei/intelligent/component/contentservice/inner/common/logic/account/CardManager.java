/*
 * Routes card and account events to one background ChannelController. Each public event method
 * packs its arguments into either an android.os.Message (a what code plus arg1, arg2, obj or a
 * Bundle) or a ReportArgBean aimed at the HiBoard target, then hands it to doTask on the
 * controller owned by this manager. Channel lookups go the other way: they read the controller's
 * channelMap directly on the caller's thread. The task codes visible here are 0, 1, 2, 4, 5, 6, 8,
 * 10 and 11.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.account;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseLongArray;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.MyHandlerThread;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.ChannelBase;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.LogFormatter;

@Keep
public class CardManager {
    public static final String TAG = "CardManager";

    public static final int CHANNEL_SMARTCARE = 2;
    public static final int CHANNEL_NEWS = 3;
    public static final int CHANNEL_INSTANT_ACCESS = 6;
    public static final int CHANNEL_SAVE_FOR_LATER = 7;
    public static final int CHANNEL_SPORTS_DATA = 8;
    public static final int CHANNEL_HEAD_REFRESH = 1;
    public static final int CHANNEL_SEARCH_HEAD = 14;
    public static final int CHANNEL_REALTIME_REMIND = 21;

    /**
     * All eight channel ids in one array. getChannelIdList wraps it with Arrays.asList, which
     * gives a fixed-size list backed by this array, so add or remove on that list throws and set
     * writes through to CHANNELS.
     */
    public static final Integer[] CHANNELS = new Integer[]{
        CHANNEL_SMARTCARE,
        CHANNEL_NEWS,
        CHANNEL_INSTANT_ACCESS,
        CHANNEL_SAVE_FOR_LATER,
        CHANNEL_SPORTS_DATA,
        CHANNEL_SEARCH_HEAD,
        CHANNEL_HEAD_REFRESH,
        CHANNEL_REALTIME_REMIND
    };

    public static final String CHANNEL_QUERY_AG_APP = "19";
    /**
     * The one controller per CardManager: every event method posts to it, and getChannel and
     * isChannelOn read its channelMap.
     */
    public final ChannelController mController = new ChannelController();

    public void sendPreloadViewsMsg() {
        LogUtil.i(TAG, "sendPreloadViewsMsg entering");
        // Message.obtain reuses a pooled instance. Here what 0 with no arguments is the whole
        // signal.
        final Message message = Message.obtain();
        message.what = 0;
        mController.doTask(message);
    }

    public static List<Integer> getChannelIdList() {
        return Arrays.asList(CHANNELS);
    }

    /**
     * ChannelController
     */
    public static class ChannelController extends MyHandlerThread {

        /**
         * Holds six of the eight ids, leaving out CHANNEL_HEAD_REFRESH and CHANNEL_SEARCH_HEAD.
         * Its order differs from CHANNELS, with sports data second.
         */
        private static final ArrayList<Integer> PRELOAD_CHANNEL_LIST = new ArrayList<>(Arrays.asList(
                CHANNEL_SMARTCARE,
                CHANNEL_SPORTS_DATA,
                CHANNEL_INSTANT_ACCESS,
                CHANNEL_NEWS,
                CHANNEL_SAVE_FOR_LATER,
                CHANNEL_REALTIME_REMIND
                )
        );

        /**
         * The initial capacity is CHANNELS.length (8); a SparseLongArray grows past that if more
         * keys are stored.
         */
        private final SparseLongArray switchStatusCache;
        /**
         * Starts null. getChannel2, isChannelOn2 and CardManager.release each check for null
         * before touching it.
         */
        public Map<Integer, ChannelBase> channelMap = null;

        public ChannelController() {
            // The thread takes the simple class name "ChannelController", and the callback handler
            // is built around this controller.
            super(ChannelController.class.getSimpleName());
            switchStatusCache = new SparseLongArray(CHANNELS.length);
            setCallback(new ChannelCallbackHandler(this));
        }

        public static final class ChannelCallbackHandler extends MyHandlerThread.AbsHandlerCallback {
            public ChannelCallbackHandler(ChannelController controller) {

            }

            @Override
            public void handleMessages(Message msg) {

            }

            @Override
            public void handleException(Exception ex) {
                // Exceptions passed here are only logged at warn level using their toString;
                // nothing is rethrown.
                LogUtil.w(CardManager.TAG, "HandlerCallback handleException: " + ex.toString());
            }
        }

        
        public final ChannelBase getChannel2(int channelId) {
            ChannelBase channelBase;
            // Returns null in two cases: there is no map yet, or the id is not a key. The log line
            // is written whenever the map exists, even if the lookup misses.
            if (channelMap != null) {
                channelBase = channelMap.get(channelId);
                LogFormatter.logInfo("getChannel channelId=", channelId, CardManager.TAG);
            } else {
                channelBase = null;
            }
            return channelBase;
        }

        
        public final boolean isChannelOn2(int channelId) {
            // Uses containsKey rather than a non-null get, so an id mapped to null still reports
            // on, while a null map reports off.
            boolean isOn = channelMap != null && channelMap.containsKey(channelId);
            LogUtil.i(CardManager.TAG, "isInChannelOnMap channel=" + channelId + " isOn=" + isOn);
            return isOn;
        }

        @Override
        public int countStackFrames() {
            return super.countStackFrames();
        }
    }

    /**
     * The news page is released: its channels leave the map (the news channel is put back on its
     * next use).
     */
    public void release() {
        // clear keeps the map object, so later lookups see an empty map (every channel off) rather
        // than null.
        if (mController.channelMap != null) {
            mController.channelMap.clear();
        }
    }

    public void onAccountLogin() {
        final ReportArgBean reporterArgBean = new ReportArgBean();
        reporterArgBean.setTarget(TargetManager.Target.TARGET_HIBOARD);
        // Task code 6 with a ReportArgBean aimed at the HiBoard target. Logout and slide-out send
        // the same bean shape with codes 10 and 8.
        mController.doTask(6, reporterArgBean);
    }

    public void onAccountChange(final String accountId) {
        final Message message = Message.obtain();
        // The account id travels as obj under what 11; a null id is passed on as is.
        message.obj = accountId;
        message.what = 11;
        mController.doTask(message);
    }

    /**
     * onAccountLogout
     *
     */
    public void onAccountLogout() {
        final ReportArgBean reporterArgBean = new ReportArgBean();
        reporterArgBean.setTarget(TargetManager.Target.TARGET_HIBOARD);
        mController.doTask(10, reporterArgBean);
    }

    /**
     * onSlidInOrResume
     *
     * @param isResume isResume
     */
    public void onSlidInOrResume(final boolean isResume) {
        final Message message = Message.obtain();
        // arg1 is 1 on resume and 0 on slide-in, and the what code reuses CHANNEL_HEAD_REFRESH
        // (1).
        message.arg1 = isResume ? 1 : 0;
        message.what = CHANNEL_HEAD_REFRESH;
        mController.doTask(message);
    }

    /**
     * onSlideOut
     */
    public void onSlideOut() {
        final ReportArgBean reporterArgBean = new ReportArgBean();
        reporterArgBean.setTarget(TargetManager.Target.TARGET_HIBOARD);
        mController.doTask(8, reporterArgBean);
    }

    /**
     * switchChanged
     *
     * @param cardId cardId
     * @param isChecked isChecked
     * @param isManualClickSwitch isManualClickSwitch
     */
    public void switchChanged(final int cardId, final boolean isChecked, final boolean isManualClickSwitch) {
        LogUtil.i(TAG, "switchChanged" + " cardId " + cardId + " isChecked " + isChecked + " isManualClickSwitch " + isManualClickSwitch);
        final Message message = Message.obtain();
        // Encoding: what is 4 when checked and 5 when unchecked, arg1 is the card id, and arg2 is
        // 1 for a manual tap. Example: cardId 3, checked, not manual gives what 4, arg1 3, arg2 0.
        message.arg1 = cardId;
        message.arg2 = isManualClickSwitch ? 1 : 0;
        message.what = isChecked ? 4 : 5;
        mController.doTask(message);
    }

    /**
     * switchChanged
     *
     * @param cardId cardId
     * @param isChecked isChecked
     * @param isManualClickSwitch isManualClickSwitch
     * @param sourcePage sourcePage
     */
    public void switchChanged(final int cardId, final boolean isChecked, final boolean isManualClickSwitch, String sourcePage) {
        LogUtil.i(TAG, "switchChanged" + " cardId " + cardId + " isChecked " + isChecked + " isManualClickSwitch " + isManualClickSwitch + "sourcePage:" + sourcePage);
        final Message message = Message.obtain();
        // Uses the same what and arg encoding as the three-argument overload. The Bundle's
        // "source_page" entry is the only difference the receiver can see, and a null sourcePage
        // is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("source_page", sourcePage);
        message.setData(bundle);
        message.arg1 = cardId;
        message.arg2 = isManualClickSwitch ? 1 : 0;
        message.what = isChecked ? 4 : 5;
        mController.doTask(message);
    }

    /**
     * getChannel
     *
     * @param channelId channelId
     * @return ChannelBase
     */
    public ChannelBase getChannel(int channelId) {
        // Delegates to the controller, so the result is null when channelMap is null or has no
        // entry for the id.
        return mController.getChannel2(channelId);
    }

    /**
     * isInChannelOnMap
     *
     * @param channel channel
     * @return boolean
     */
    public boolean isChannelOn(int channel) {
        // True only when the controller's map exists and has the id as a key.
        return mController.isChannelOn2(channel);
    }


    /**
     * refreshAllCard
     *
     * @param reportArgBean reportArgBean
     */
    public void refreshAllCard(ReportArgBean reportArgBean) {
        // Task code 2, with the caller's bean passed on unchanged.
        mController.doTask(2, reportArgBean);
    }
}
