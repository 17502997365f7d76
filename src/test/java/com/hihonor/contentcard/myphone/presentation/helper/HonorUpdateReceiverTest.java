/*
 * Registers the receiver on the application context for package-replaced broadcasts and counts how
 * often its callback runs. After each broadcast the main looper is idled, since Robolectric
 * delivers to registered receivers there, so the count is read only after delivery.
 */
package com.hihonor.contentcard.myphone.presentation.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/** My phone refreshes when the phone service app is replaced, and only then. */
@RunWith(RobolectricTestRunner.class)
public class HonorUpdateReceiverTest {
    @Test
    public void phoneServiceReplacementReachesTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger calls = new AtomicInteger();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        // Without the package data scheme, intents carrying a package: URI would not match the
        // filter and nothing would arrive.
        filter.addDataScheme("package");
        context.registerReceiver(new HonorUpdateReceiver(() -> {
            calls.incrementAndGet();
            // The callback is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }), filter);

        send(context, Intent.ACTION_PACKAGE_REPLACED, "package:com.hihonor.phoneservice");
        assertEquals(1, calls.get());

        // Another app being replaced reaches the receiver but must not fire the callback; the
        // phone service being added does not match the filter's action at all, so the count stays
        // at 1.
        send(context, Intent.ACTION_PACKAGE_REPLACED, "package:com.example.other");
        send(context, Intent.ACTION_PACKAGE_ADDED, "package:com.hihonor.phoneservice");
        assertEquals(1, calls.get());
    }

    private static void send(Context context, String action, String uri) {
        context.sendBroadcast(new Intent(action, Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
