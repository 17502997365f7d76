/*
 * Links the wireless client library's network QoE service to the player, with all state static and
 * shared process-wide. createService stores the context and asks the client for a service intent,
 * binding to it on success and recording the error code and message on failure. When the binding
 * connects while wireless is enabled, startListener registers a receiver for the
 * network-prediction broadcast, and each accepted broadcast is forwarded to
 * ClientBinder.setWirelessData. startListener is reached only from onServiceConnected, so enabling
 * after connection registers nothing until the service connects again.
 */
package com.huawei.wiseplayer.dmpbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.wireless.NetworkQoeClient;
import com.huawei.hms.wireless.WirelessClient;
import com.huawei.hms.wireless.WirelessResult;
import com.huawei.wiseplayer.clientplayer.ClientBinder;

import unnamed.IntentFilterFactory;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

class Wireless {
    private static final String TAG = "Wireless";

    private static final String NETWORK_PREDICTION_ACTION = "com.huawei.hms.action.ACTION_NETWORK_PREDICTION";

    private static Context context;

    private static NetworkQoeClient networkQoeClient;

    private static WirelessResult wirelessResultBase;

    private static BroadcastReceiver receiver;

    /**
     * Read at connect time to decide whether to listen and again on every broadcast, so turning it
     * off mutes forwarding without unregistering the receiver.
     */
    private static boolean wirelessEnabled;

    /**
     * Stays 0 until a failure carrying an ApiException status code; the message stays "" until any
     * failure, and may then become null.
     */
    private static int wirelessErrorCode;

    private static String wirelessErrorMessage = "";

    /**
     * Bound with BIND_AUTO_CREATE and BIND_IMPORTANT both in createService and when rebinding
     * after the binding dies.
     */
    private static ServiceConnection mSrcConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName paramAnonymousComponentName, IBinder paramAnonymousIBinder) {
            DmpLog.iLogcat("Wireless", "Wireless ServiceConnection onServiceConnected");
            if (Wireless.wirelessEnabled) {
                DmpLog.iLogcat("Wireless", "Wireless ServiceConnection onServiceConnected startListener");
                Wireless.startListener();
            }
        }

        public void onServiceDisconnected(ComponentName paramAnonymousComponentName) {
            DmpLog.iLogcat("Wireless", "Wireless ServiceConnection onServiceDisconnected");
        }

        // Rebinds with the intent from the last successful service-intent result; a null intent
        // leaves the service unbound.
        public void onBindingDied(ComponentName paramAnonymousComponentName) {
            DmpLog.iLogcat("Wireless", "Wireless ServiceConnection onBindingDied");
            Intent intent = Wireless.wirelessResultBase.getIntent();
            if (intent == null)
                return;
            Wireless.context.bindService(intent, Wireless.mSrcConn, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    };

    public Wireless() {
    }

    /**
     * A null context returns without touching any state; a null client from the factory also ends
     * the call, and neither outcome is recorded in the error fields.
     */
    public static void createService(Context con) {
        DmpLog.iLogcat("Wireless", "Wireless createService");
        if (null == con)
            return;
        context = con;
        networkQoeClient = WirelessClient.getNetworkQoeClient(context);
        if (null != networkQoeClient) {
            DmpLog.iLogcat("Wireless", "Wireless createService getNetworkQoeServiceIntent");
            ((Task) networkQoeClient.getNetworkQoeServiceIntent()).addOnSuccessListener(new OnSuccessListener<WirelessResult>() {
                public void onSuccess(WirelessResult param1WirelessResult) {
                    DmpLog.iLogcat("Wireless", "Wireless createService onSuccess");
                    Wireless.wirelessResultBase = param1WirelessResult;
                    Intent intent = param1WirelessResult.getIntent();
                    if (intent == null) {
                        return;
                    }
                    Wireless.context.bindService(intent, Wireless.mSrcConn, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                }
            }).addOnFailureListener(new OnFailureListener() {
                public void onFailure(Exception param1Exception) {
                    Wireless.wirelessErrorMessage = param1Exception.getMessage();
                    DmpLog.iLogcat("Wireless", "Wireless createService onFailure:" + Wireless.wirelessErrorMessage);
                    if (param1Exception instanceof ApiException) {
                        Wireless.wirelessErrorCode = ((ApiException) param1Exception).getStatusCode();
                        DmpLog.iLogcat("Wireless", "Wireless createService errCode:" + Wireless.wirelessErrorCode);
                    }
                    // Resolution casts the stored context to Activity, so it needs createService
                    // to have been given an Activity; the status code doubles as the request code.
                    if (param1Exception instanceof ResolvableApiException) {
                        DmpLog.iLogcat("Wireless", "Wireless createService e instanceof ResolvableApiException");
                        ResolvableApiException exception = (ResolvableApiException) param1Exception;
                        try {
                            exception.startResolutionForResult((Activity) Wireless.context, exception.getStatusCode());
                        } catch (IntentSender.SendIntentException e) {
                            DmpLog.eLogcat("Wireless", "Wireless createService onFailure exception:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    public static int getWirelessErrorCode() {
        DmpLog.iLogcat("Wireless", "Wireless getWirelessErrorCode:" + wirelessErrorCode);
        return wirelessErrorCode;
    }

    public static String getWirelessErrorMessage() {
        DmpLog.iLogcat("Wireless", "Wireless getWirelessErrorMessage:" + wirelessErrorMessage);
        return wirelessErrorMessage;
    }

    public static void setWirelessEnabled(boolean enabled) {
        DmpLog.iLogcat("Wireless", "Wireless setWirelessEnabled:" + enabled);
        wirelessEnabled = enabled;
    }

    /**
     * Registers at most once: a non-null receiver means repeated connections keep the existing
     * registration.
     */
    private static void startListener() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
                DmpLog.iLogcat("Wireless", "Wireless startListener onReceive");
                if (!Wireless.wirelessEnabled) {
                    DmpLog.iLogcat("Wireless", "Wireless startListener onReceive disabled");
                    return;
                }
                // Broadcasts with another or a missing action are ignored, even though the filter
                // already names the action.
                if (paramAnonymousIntent == null || !TextUtils.equals(paramAnonymousIntent.getAction(), "com.huawei.hms.action.ACTION_NETWORK_PREDICTION")) {
                    DmpLog.iLogcat("Wireless", "Wireless startListener onReceive intent is invalid");
                    return;
                }
                // A missing type extra reads as 0 and takes the else branch.
                int type = paramAnonymousIntent.getIntExtra("type", 0);
                ClientBinder clientBinder = ClientBinder.getInstance(null);
                DmpLog.iLogcat("Wireless", "Wireless startListener onReceive type:" + type);
                // Type 1 forwards the entering and leaving times with the fixed trailing values 0
                // and 1; any other type sends zero times with -1 and 0.
                if (type == 1) {
                    int enteringTime = paramAnonymousIntent.getIntExtra("enteringTime", 0);
                    int leavingTime = paramAnonymousIntent.getIntExtra("leavingTime", 0);
                    DmpLog.iLogcat("Wireless", "Wireless startListener onReceive enteringTime:" + enteringTime + ", leavingTime:" + leavingTime);
                    clientBinder.setWirelessData(enteringTime, leavingTime, 0, 1);
                } else {
                    DmpLog.iLogcat("Wireless", "Wireless startListener onReceive type == 0");
                    clientBinder.setWirelessData(0, 0, -1, 0);
                }
            }
        };
        // Registered on the context stored by createService, so createService must have run first.
        IntentFilter intentFilter = IntentFilterFactory.create("com.huawei.hms.action.ACTION_NETWORK_PREDICTION");
        context.registerReceiver(receiver, intentFilter);
    }
}
