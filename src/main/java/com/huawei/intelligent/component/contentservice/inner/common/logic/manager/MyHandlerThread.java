/*
 * Runs messages on a worker thread that starts on the first doTask call. doTaskPrepare starts the
 * thread and builds mInnerHandler on its looper with the callback set at that moment, and each
 * doTask then sends to that handler. quitNow sets a stop flag, after which every later doTask is
 * refused.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.BooleanTagLogger;
import unnamed.LogFormatter;

/**
 * 管理Message的执行，默认开起一个新的线程执行
 */
@Keep
public class MyHandlerThread extends HandlerThread {
    public static final String TAG = "MyHandlerThread";

    /**
     * Set only by quitNow and never reset, so a stopped instance cannot be reused.
     */
    public boolean mIsStopFlag = false;

    public Handler mInnerHandler = null;

    /**
     * Read once, when mInnerHandler is built; calling setCallback after the first task does not
     * change the handler already created.
     */
    public Handler.Callback mCallback = null;

    public MyHandlerThread(String name) {
        super(name);
    }

    public MyHandlerThread(String name, AbsHandlerCallback callback) {
        super(name);
        mCallback = callback;
    }

    public void setCallback(AbsHandlerCallback callback) {
        mCallback = callback;
    }

    private synchronized boolean doTaskPrepare() {
        if (mIsStopFlag) {
            return false;
        }
        // Only a NEW thread is started. getLooper waits until the thread has prepared its looper
        // and returns null if the thread is not alive, in which case mInnerHandler stays null.
        if (getState() == State.NEW) {
            start();
            Looper looper = getLooper();
            if (looper != null) {
                mInnerHandler = new Handler(looper, mCallback);
            }
        }
        return true;
    }

    public void doTask(int taskId, ReportArgBean reportArgBean) {
        if (doTaskPrepare()) {
            Handler handler = mInnerHandler;
            if (handler != null) {
                LogUtil.i(TAG, "doTask sendEmptyMessage taskId:" + taskId);
                Message msg = Message.obtain();
                msg.what = taskId;
                Bundle bundle = new Bundle();
                // The bean is stored under the "ReportArgBean" key, so the handling callback must
                // read it back with that key.
                bundle.putSerializable("ReportArgBean", reportArgBean);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                // Both failure paths report through notifyFailTask, which here only logs and can
                // be overridden by a subclass.
                notifyFailTask(reportArgBean);
            }
        } else {
            notifyFailTask(reportArgBean);
        }
    }

    public void doTask(int taskId, Message msg) {
        Handler handler = doTaskPrepare() ? mInnerHandler : null;
        if (handler != null) {
            LogFormatter.log("doTask sendEmptyMessage taskId:", taskId, TAG);
            // Overwrites any what already set on msg; when the thread is stopped, the message is
            // dropped and no failure callback runs.
            msg.what = taskId;
            handler.sendMessage(msg);
        }
    }

    public void doTask(Message msg) {
        boolean isPrepare = doTaskPrepare();
        BooleanTagLogger.log("dotask doTaskPrepare:", isPrepare, TAG);
        Handler handler = mInnerHandler;
        if (isPrepare && handler != null) {
            LogUtil.d(TAG, "mInnerHandler sendMessage");
            handler.sendMessage(msg);
        }
    }

    public void notifyFailTask(ReportArgBean reportArgBean) {
        LogUtil.i(TAG, "notifyFailTask:");
    }

    /**
     * 结束线程
     */
    public void quitNow() {
        // The flag is set first so that doTaskPrepare refuses new tasks. quit then ends the looper
        // without delivering messages still pending.
        mIsStopFlag = true;
        quit();
        mInnerHandler = null;
        mCallback = null;
    }

    /**
     * 取消所有任务
     */
    public void removeAllTask() {
        if (mIsStopFlag) {
            return;
        }
        if (mInnerHandler != null) {
            // A null token removes every pending message and callback; a message already being
            // handled still runs to completion.
            mInnerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Keep
    public abstract static class AbsHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                handleMessages(msg);
            } catch (Exception e) {
                handleException(e);
            }
            // Returning true stops Handler from also calling its own handleMessage, including
            // after an exception has been passed to handleException.
            return true;
        }

        public abstract void handleMessages(Message msg);

        public abstract void handleException(Exception e);
    }
}
