/*
 * Checks the Binder contract by hand. Each parcel is written in the order `ServiceStub` reads it,
 * then passed to `transact` on a subclass that records every call and keeps its arguments. The
 * first test drives four overlay transactions and checks their arguments and their order. The
 * second test sends each callback through `CallbackProxy` to a recording `CallbackStub` in the
 * same process, so each proxy method must reach the matching stub method with its values intact.
 * `start()` and `transact()` wrap each call, writing the interface token first and checking and
 * recycling the parcels afterwards.
 */
package com.hihonor.intelligent.remoteservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The launcher drives the overlay through Binder transactions; the overlay answers on the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class LauncherOverlayContractTest {
    @Test
    public void launcherTransactionsReachTheOverlay() throws Exception {
        Overlay overlay = new Overlay();
        Launcher launcher = new Launcher();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = 720;

        // Layout for `windowAttached`: a 1 marking the params as present, the params, the callback
        // binder, then the option, 3.
        Parcel data = start();
        data.writeInt(1);
        lp.writeToParcel(data, 0);
        data.writeStrongBinder(launcher);
        data.writeInt(3);
        transact(overlay, ILauncherOverlayService.TRANSACTION_windowAttached, data);
        // A width of 720 shows the layout params made the round trip through the parcel.
        assertEquals(720, overlay.lp.width);
        // `assertSame` holds only if the stub turns the in-process binder back into the same
        // `Launcher` object rather than a proxy.
        assertSame(launcher, overlay.callback);

        Bundle extra = new Bundle();
        extra.putString("from", "navbar");
        data = start();
        // The flags (2) come first, then a 1 marking the `Bundle` as present, then the `Bundle`.
        data.writeInt(2);
        data.writeInt(1);
        extra.writeToParcel(data, 0);
        transact(overlay, ILauncherOverlayService.TRANSACTION_openOverlay, data);
        assertEquals("navbar", overlay.bundle.getString("from"));

        data = start();
        // The 0 marks the `MotionEvent` as absent; the progress float follows it.
        data.writeInt(0);
        data.writeFloat(0.5f);
        transact(overlay, ILauncherOverlayService.TRANSACTION_onScroll, data);
        // `event` starts out non-null, so null here proves the absent marker was read as a null
        // argument.
        assertNull(overlay.event);

        data = start();
        data.writeInt(1);
        transact(overlay, ILauncherOverlayService.TRANSACTION_closeOverlay, data);
        // The record shows each transaction reached the matching method, in order, with its int or
        // float argument.
        assertEquals("[windowAttached 3, openOverlay 2, onScroll 0.5, closeOverlay 1]", overlay.calls.toString());
    }

    @Test
    public void overlayReportsBackThroughTheLaunchersBinder() throws Exception {
        Launcher launcher = new Launcher();
        // The proxy wraps the `Launcher` binder, so each call below is parceled and goes through
        // `transact` into the stub.
        ILauncherOverlayCallback callback = new ILauncherOverlayCallback.CallbackProxy(launcher);
        callback.overlayScrollChanged(0.25f);
        callback.overlayStatusChanged(1);
        Bundle data = new Bundle();
        data.putInt("state", 7);
        callback.invokeLauncher(4, data);
        // A null `Bundle` must arrive as null, which the stub records as "null".
        callback.invokeLauncher(5, null);
        assertEquals("[scroll 0.25, status 1, invoke 4 7, invoke 5 null]", launcher.calls.toString());
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        // The token must come first; the stub checks it before reading any argument.
        data.writeInterfaceToken(ILauncherOverlayService.DESCRIPTOR);
        return data;
    }

    private static void transact(Overlay overlay, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        // `transact` returns true only when the stub recognised the code.
        assertTrue(overlay.transact(code, data, reply, 0));
        // This rethrows here any exception the stub wrote into the reply.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    private static class Overlay extends ILauncherOverlayService.ServiceStub {
        final List<String> calls = new ArrayList<>();
        WindowManager.LayoutParams lp;
        ILauncherOverlayCallback callback;
        Bundle bundle;
        /**
         * Starts as a real event so that `onScroll` has to overwrite it for the null check to
         * pass.
         */
        MotionEvent event = MotionEvent.obtain(0, 0, 0, 0, 0, 0);

        @Override
        public void windowAttached(WindowManager.LayoutParams layoutParams, ILauncherOverlayCallback cb, int option) {
            lp = layoutParams;
            callback = cb;
            calls.add("windowAttached " + option);
        }

        @Override
        public void windowDetached() {
            calls.add("windowDetached");
        }

        @Override
        public void invoke(int action, Bundle b) {
            calls.add("invoke " + action);
        }

        @Override
        public void openOverlay(int stateFlags, Bundle b) {
            bundle = b;
            calls.add("openOverlay " + stateFlags);
        }

        @Override
        public void closeOverlay(int stateFlags) {
            calls.add("closeOverlay " + stateFlags);
        }

        @Override
        public void startScroll(MotionEvent ev) {
            calls.add("startScroll");
        }

        @Override
        public void onScroll(MotionEvent ev, float progress) {
            event = ev;
            calls.add("onScroll " + progress);
        }

        @Override
        public void endScroll(MotionEvent ev) {
            calls.add("endScroll");
        }
    }

    private static class Launcher extends ILauncherOverlayCallback.CallbackStub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void overlayScrollChanged(float progress) {
            calls.add("scroll " + progress);
        }

        @Override
        public void overlayStatusChanged(int status) {
            calls.add("status " + status);
        }

        @Override
        public void invokeLauncher(int action, Bundle data) {
            // The `state` value is recorded when there is a `Bundle`, and "null" when there is
            // none: 7 and null in the second test.
            calls.add("invoke " + action + " " + (data == null ? null : data.getInt("state")));
        }
    }
}
