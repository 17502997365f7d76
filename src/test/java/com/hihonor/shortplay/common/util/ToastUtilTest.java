/*
 * Checks that showSingleToast called from a worker thread returns without waiting, and that the
 * toast with the given text appears once the main looper runs.
 */
package com.hihonor.shortplay.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.hihonor.shortplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    /** A toast asked for on a worker thread is shown on the main thread, and the worker goes on. */
    @Test
    public void toastFromWorkerThreadShowsAndReturns() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.showSingleToast("saved"));
        // A daemon thread cannot keep the JVM alive if the call hangs past the join timeout.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        // A worker still alive after the 5000 ms join would mean the call blocked.
        assertFalse(worker.isAlive());
        // The toast is shown only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses its own view, so the text is read from its toastTipTV field.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastTipTV);
        assertEquals("saved", text.getText().toString());
    }
}
