/*
 * A client for SPP operations. Every method builds a request Bundle for the "audio_spp"
 * capability, with a method name and parameters. Connect, disconnect and send call execute and
 * turn the reply into a boolean through isSuccess. Listener and settings calls go through enqueue
 * with a callback, so the caller gets no result and the outcome is only logged. Registered
 * listener callbacks read the "Listener" key to choose onReceiveData or onStateChange. The tag
 * given at registration is what unregisterSppListener later names.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.capability.Callback;

public class SppManager extends CapabilityServiceClient implements SppManagerInterface {
    private final static String TAG = "SppManagerService";

    public SppManager(Context context) {
        super(context);
        BleLog.log(TAG, "SppManagerService");
    }

    /**
     * Fixes the capability name so each request below only supplies its method.
     */
    private Bundle createRequestBundle(String method) {
        return createRequestBundle("audio_spp", method);
    }

    public boolean connectSpp(final String mac, boolean isActive, boolean isLongConnection) {
        // No argument checks here: a null or empty mac goes into the bundle as given.
        Bundle bundle = this.createRequestBundle("connectSpp");
        bundle.putString("mac", mac);
        bundle.putBoolean("isActive", isActive);
        bundle.putBoolean("isLongConnection", isLongConnection);
        return this.isSuccess(this.execute(bundle));
    }

    public boolean disConnectSpp(String mac) {
        Bundle bundle = this.createRequestBundle("disconnectSpp");
        bundle.putString("mac", mac);
        return this.isSuccess(this.execute(bundle));
    }

    @Override
    public boolean disConnectSppNew(String mac) {
        // Same method name as disConnectSpp; the two requests differ only by the extra "type" key.
        Bundle bundle = this.createRequestBundle("disconnectSpp");
        bundle.putString("mac", mac);
        bundle.putString("type", "destroyNew");
        return this.isSuccess(this.execute(bundle));
    }

    public void registerOnlySppListener(String tag, String mac, boolean isActive, final BluetoothSppListener listener) {
        // Requires a non-empty mac and tag and a non-null listener; otherwise it only logs and
        // sends nothing.
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(tag) && listener != null) {
            Bundle bundle = this.createRequestBundle("registerSppListener");
            bundle.putString("tag", tag);
            bundle.putString("mac", mac);
            bundle.putBoolean("isActive", isActive);
            // The only difference from the four-argument registerSppListener is this flag.
            bundle.putBoolean("is_only_spp", true);
            enqueue(bundle, new Callback.CallbackStub() {
                @Override
                public void onResponse(Bundle response) {
                    // A failed response only logs. On success an unknown or missing "Listener"
                    // value calls neither method but still logs success, because equals on null is
                    // false.
                    if (SppManager.this.isSuccess(response)) {
                        String event = response.getString("Listener");
                        if ("onReceiveData".equals(event)) {
                            // Bundle.getString and getByteArray return null for a missing key, so
                            // the listener may get null mac or data.
                            listener.onReceiveData(response.getString("mac"), response.getByteArray("data"));
                        }

                        if ("onStateChange".equals(event)) {
                            // getInt returns 0 when "state" is missing.
                            listener.onStateChange(response.getString("mac"), response.getInt("state"));
                        }

                        BleLog.log(TAG, "success");
                    } else {
                        BleLog.log(TAG, "failed");
                    }

                }
            });
        } else {
            BleLog.log(TAG, "registerOnlySppListener mac or tag or bluetoothSppListener is null");
        }
    }

    public void registerSppListener(BluetoothSppListener listener) {
        // Registers under the tag "default", which unregisterSppListener("default") removes.
        this.registerSppListener("default", listener);
    }

    @Override
    public boolean sendData(String mac, byte[] data) {
        Bundle bundle = this.createRequestBundle("sendData");
        bundle.putString("mac", mac);
        // The byte array is put into the bundle as given, including null.
        bundle.putByteArray("data", data);
        return this.isSuccess(this.execute(bundle));
    }

    public void setCloseSppWhenProfileClosed(String mac, boolean closeSpp) {
        // Sent as the "otaState" method, with the flag under "key_close_spp"; the outcome is only
        // logged.
        Bundle bundle = this.createRequestBundle("otaState");
        bundle.putBoolean("key_close_spp", closeSpp);
        bundle.putString("mac", mac);
        enqueue(bundle, new Callback.CallbackStub() {
            @Override
            public void onResponse(Bundle response) {
                if (SppManager.this.isSuccess(response)) {
                    BleLog.log(TAG, "setCloseSppWhenProfileClose unregisterSppListener success");
                } else {
                    BleLog.log(TAG, "setCloseSppWhenProfileClose unregisterSppListener failed");
                }

            }
        });
    }

    @Override
    public void unregisterSppListener(String tag, String mac) {
        // Unlike the register methods, tag and mac are not checked before sending.
        Bundle bundle = this.createRequestBundle("unregisterSppListener");
        bundle.putString("tag", tag);
        bundle.putString("mac", mac);
        enqueue(bundle, new Callback.CallbackStub() {
            @Override
            public void onResponse(Bundle response) {
                if (SppManager.this.isSuccess(response)) {
                    BleLog.log(TAG, "unregisterSppListener success");
                } else {
                    BleLog.log(TAG, "unregisterSppListener failed");
                }

            }
        });
    }

    public void registerSppListener(String tag, final BluetoothSppListener listener) {
        // Only the tag is checked here, since no mac or isActive is sent.
        if (TextUtils.isEmpty(tag) || listener == null) {
            BleLog.log(TAG, "registerSppListener tag or bluetoothSppListener is null");
            return;
        }

        Bundle bundle = this.createRequestBundle("registerSppListener");
        bundle.putString("tag", tag);
        enqueue(bundle, new Callback.CallbackStub() {
            @Override
            public void onResponse(Bundle response) {
                if (SppManager.this.isSuccess(response)) {
                    String event = response.getString("Listener");
                    if ("onReceiveData".equals(event)) {
                        listener.onReceiveData(response.getString("mac"), response.getByteArray("data"));
                    }

                    if ("onStateChange".equals(event)) {
                        listener.onStateChange(response.getString("mac"), response.getInt("state"));
                    }

                    BleLog.log(TAG, "success");
                } else {
                    BleLog.log(TAG, "failed");
                }

            }
        });
    }

    public void unregisterSppListener(String tag) {
        // Pairs with the tag-only registration; no tag check before sending.
        Bundle bundle = this.createRequestBundle("unregisterSppListener");
        bundle.putString("tag", tag);
        enqueue(bundle, new Callback.CallbackStub() {
            @Override
            public void onResponse(Bundle response) {
                if (SppManager.this.isSuccess(response)) {
                    BleLog.log(TAG, "unregisterSppListener success");
                } else {
                    BleLog.log(TAG, "unregisterSppListener failed");
                }

            }
        });
    }

    @Override
    public void registerSppListener(String tag, String mac, boolean isActive, final BluetoothSppListener listener) {
        // Same checks and dispatch as registerOnlySppListener, but without the "is_only_spp" flag.
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(tag) && listener != null) {
            Bundle bundle = this.createRequestBundle("registerSppListener");
            bundle.putString("tag", tag);
            bundle.putString("mac", mac);
            bundle.putBoolean("isActive", isActive);
            enqueue(bundle, new Callback.CallbackStub() {
                @Override
                public void onResponse(Bundle response) {
                    if (SppManager.this.isSuccess(response)) {
                        String event = response.getString("Listener");
                        if ("onReceiveData".equals(event)) {
                            listener.onReceiveData(response.getString("mac"), response.getByteArray("data"));
                        }

                        if ("onStateChange".equals(event)) {
                            listener.onStateChange(response.getString("mac"), response.getInt("state"));
                        }

                        BleLog.log(TAG, "success");
                    } else {
                        BleLog.log(TAG, "failed");
                    }

                }
            });
        } else {
            BleLog.log(TAG, "registerSppListener mac or tag or bluetoothSppListener is null");
        }
    }
}
