/*
 * Binds CapabilityKitService as a client app would, turning onBind's binder into a Call with
 * CallStub.asInterface, and sends Bundles that name a service and a function. An enqueued call to
 * an unsupported function is answered through the callback with result code 1002, and both names
 * are echoed back. An enqueue with a null callback must not throw, and execute on an unknown
 * service returns null. The last test feeds headset connection-state broadcasts to
 * BluetoothReceiver and reads its per-address HFP and A2DP flags.
 */
package com.hihonor.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.capability.export.CapabilityKitService;
import com.hihonor.capability.spp.receiver.BluetoothReceiver;
import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The capability kit as other apps bind to it, and the Bluetooth profile states that it follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class CapabilityKitServiceTest {
    /**
     * Each call builds and creates a new service, so the tests share no service instance.
     */
    private static Call bind() {
        CapabilityKitService service = Robolectric.buildService(CapabilityKitService.class).create().get();
        return Call.CallStub.asInterface(service.onBind(new Intent()));
    }

    private static Bundle request(String serviceName, String functionName) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceName", serviceName);
        bundle.putString("functionName", functionName);
        return bundle;
    }

    @Test
    public void enqueuedCallToAnUnknownFunctionIsAnsweredInvalidWithItsNames() throws Exception {
        Bundle[] answer = new Bundle[1];
        // The answer goes into a one-element array because an anonymous class can only capture
        // effectively final locals; it is read right after enqueue returns, so the callback has
        // run by then.
        bind().enqueue(request("audio_spp", "connect"), new Callback.CallbackStub() {
            @Override
            public void onResponse(Bundle data) {
                answer[0] = data;
            }
        });
        assertEquals(1002, answer[0].getInt("resultCode"));
        assertEquals("audio_spp", answer[0].getString("serviceName"));
        assertEquals("connect", answer[0].getString("functionName"));
    }

    @Test
    public void enqueuedCallWithoutACallbackIsTakenWithoutAnAnswer() throws Exception {
        // Passes as long as enqueue returns without throwing when there is no callback to answer.
        bind().enqueue(request("audio_spp", "connect"), null);
    }

    @Test
    public void executedCallToAnUnknownServiceReturnsNothing() throws Exception {
        assertNull(bind().execute(request("no_such_service", "connect")));
    }

    @Test
    public void receiverFollowsHeadsetConnectionOfADevice() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothReceiver receiver = new BluetoothReceiver();
        Intent intent = new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.profile.extra.STATE", 2);

        receiver.onReceive(app, intent);
        assertTrue(receiver.isHfpConnected(device.getAddress()));
        assertFalse(receiver.isA2dpConnected(device.getAddress()));

        // The same intent with state 0, STATE_DISCONNECTED, clears the HFP flag for that address.
        receiver.onReceive(app, intent.putExtra("android.bluetooth.profile.extra.STATE", 0));
        assertFalse(receiver.isHfpConnected(device.getAddress()));
    }
}
