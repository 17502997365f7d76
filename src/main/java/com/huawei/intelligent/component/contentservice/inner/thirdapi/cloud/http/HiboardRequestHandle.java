/*
 * Handle returned for a submitted request, used to cancel it and to check whether it has finished.
 * It holds the RequestRunnable only weakly, so once the runnable has been garbage-collected the
 * request counts as both abolished and done. A cancel made on the main thread is passed to the
 * thread pool through AbolishRunnable.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http;

import android.os.Looper;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.RequestRunnable;

import java.lang.ref.WeakReference;

@Keep
public class HiboardRequestHandle {
    public final WeakReference<RequestRunnable> request;

    public HiboardRequestHandle(RequestRunnable requestRunnable) {
        this.request = new WeakReference<>(requestRunnable);
    }

    public boolean abolish(boolean mayInterrupt) {
        RequestRunnable requestRunnable = this.request.get();
        if (requestRunnable != null) {
            // Avoid cancelling on the main thread; hand it off to the pool instead
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Returns true as soon as the cancel task is queued, before cancel has run, so
                // this result does not show whether the cancel succeeded.
                ThreadPoolManager.getInstance().submitRunnable(new AbolishRunnable(requestRunnable, mayInterrupt));
                return true;
            }
            return requestRunnable.cancel(mayInterrupt);
        }
        return false;
    }

    public boolean isAbolished() {
        RequestRunnable requestRunnable = this.request.get();
        return requestRunnable == null || requestRunnable.isAbolished();
    }

    public boolean isDone() {
        RequestRunnable requestRunnable = this.request.get();
        return requestRunnable == null || requestRunnable.isDone();
    }

    /**
     * Clears the weak reference once the request is finished or cancelled; after that, isAbolished
     * and isDone both return true.
     */
    public boolean shouldBeGarbageCollected() {
        boolean isGone = isAbolished() || isDone();
        if (isGone) {
            this.request.clear();
        }
        return isGone;
    }

    /**
     * Keeps a strong reference until it runs, so the runnable stays reachable until the queued
     * cancel is done.
     */
    public static final class AbolishRunnable implements Runnable {
        public final boolean mayInterrupt;
        public final RequestRunnable request;

        public AbolishRunnable(RequestRunnable requestRunnable, boolean mayInterrupt) {
            this.request = requestRunnable;
            this.mayInterrupt = mayInterrupt;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("RequestAbolishRunnable");
            RequestRunnable requestRunnable = this.request;
            if (requestRunnable != null) {
                requestRunnable.cancel(this.mayInterrupt);
            }
        }
    }
}
