/*
 * Watches connectivity broadcasts and either records a cellular status string on the controller's
 * CellularModel or restarts acceleration when the cellular source IP has changed. The constructor
 * registers the receiver at once, and unRegister removes it. onReceiveMsg moves each broadcast
 * onto the ThreadManager worker, where reStart classifies the network.
 * checkIPChangeAndAccelerationStatus then compares IPs for the object held by AccelerationTimer
 * and calls WLACManager.startAcceleration. The restart callback does nothing but log; ReportUtil
 * checks its class to label such reports "ipchange".
 */
package com.huawei.hms.framework.wlac.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.acce.AccelerationTimer;
import com.huawei.hms.framework.wlac.acce.Controller;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

public class NetworkConnectChangeReceive extends SafeBroadcastReceiver {
    private static final String TAG = "NetworkConnectChangeRec";
    private Context context;
    private Controller controller;
    /**
     * Is true only when registerReceiver did not throw, so unRegister never calls
     * unregisterReceiver for a receiver that was never registered, a call that throws
     * IllegalArgumentException.
     */
    private boolean isRegister = false;

    public NetworkConnectChangeReceive (Controller controller, Context context){
        this.controller = controller;
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
        context.registerReceiver(this, intentFilter);
            isRegister = true;
        } catch (RuntimeException e) {
            Logger.w(TAG, "the broadcast register failed!");
        }

    }


    /**
     * Returns early when there is no update object, when the IP is unchanged or empty, or when the
     * object's model is stopped.
     */
    private void checkIPChangeAndAccelerationStatus() {
        //judge if the old ip is changed

       AccelerationObject object = AccelerationTimer.getInstance().getUpdateObject();
        if (object == null) {
            return;
        }

        String oldLocalIP = object.getServerInfo().getSourceIp();
        //without local IP lookup the old source IP is kept
        String newLocalIP = oldLocalIP;
        // With local IP lookup disabled, newLocalIP stays equal to oldLocalIP, so the check below
        // always takes the "no change" branch and sets status "0".
        if (object.getServerInfo().isEnableLocalIP()) {

             // In multi-network mode the blocking lookup is used; otherwise the non-blocking one
             // is used.
             if (WLACManager.getInstance().isMultiNetworkCollaboration()) {
                 newLocalIP = BasicUtil.getCellularIpWithBlocking(ContextHolder.getAppContext());
             } else {
                 newLocalIP = BasicUtil.getCellularIp(ContextHolder.getAppContext());
             }
        }
        // An empty or null lookup result is treated like an unchanged IP, giving status "0" and no
        // restart.
        if (BasicUtil.checkNull(newLocalIP)
                || oldLocalIP.equals(newLocalIP)) {

            controller.getCellularModel().setStatus("0");
            Logger.w(TAG, "The localIP no change");
            return;
        }
        WLACManager wlacManager = WLACManager.getInstance();

        //the object has stop
        if (object.getModel().isStop()) {
            // The stopped check comes after the status update, so a stopped object can still have
            // its status set to "0" above.
            return;
        }

        //destinations given as plain IPs: restart with the server info
        if (!isAccelerateDomain(object)) {

            //set the sourceIP as newLocalIP
            object.getServerInfo().setSourceIp(newLocalIP);

            //send acceleration request
            wlacManager.startAcceleration(object.getAppInfo(), object.getServerInfo(),
                    new NetworkConnectChangeStartAccelerationCallBack());
        } else {

            //set the sourceIP as the newLocalIP
            object.getAppInfo().setSourceIp(newLocalIP);

            //send acceleration request
            wlacManager.startAcceleration(object.getAppInfo(), object.getServerInfo().getServerDomain(),
                    object.getServerInfo().isEnableLocalIP(),
                    new NetworkConnectChangeStartAccelerationCallBack());
         }
    }

    /****
     * to judge if the aim is domain
     */
    private boolean isAccelerateDomain(AccelerationObject object) {
        String[] ips = object.getServerInfo().getDestIp().split(",");
        for (String ip : ips) {
            String[] arr = ip.split("/");
            if (arr.length == 2){
                return true;
            }
        }
        return false;
    }

    /****
     * reacts to a connectivity change by updating the cellular status or restarting acceleration
     */
    @SuppressLint("MissingPermission")
    private void reStart(Context context, Intent intent) {
        // Any intent action other than CONNECTIVITY_ACTION is ignored.
        Logger.i(TAG, "Receive broadcast");
        final SafeIntent sfIntent = new SafeIntent(intent);

        String action = sfIntent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            ConnectivityManager cmg =null;
            Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The instanceof test also covers a null service, in which case the method returns
            // without changing the status.
            if (object instanceof ConnectivityManager) {
                cmg = (ConnectivityManager)object;
            }

            if (cmg == null) {
                return;
            }

            NetworkInfo activeNetworkInfo = cmg.getActiveNetworkInfo();
            NetworkInfo wifiNetworkInfo = cmg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // With no active network the status becomes "-1", whatever the mode.
            if (activeNetworkInfo == null) {
                controller.getCellularModel().setStatus("-1");
                return;
            }

            // In multi-network mode only the cellular network is checked, even when Wi-Fi is
            // connected. Only mobile types 4 or 5 lead to the IP check; every other case leaves
            // the status untouched.
            if (WLACManager.getInstance().isMultiNetworkCollaboration()) {
                NetworkInfo cellularNetworkInfo = cmg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (cellularNetworkInfo != null && cellularNetworkInfo.isConnected()) {
                    int type = BasicUtil.getMobileType(cellularNetworkInfo.getSubtype());
                    if (4 == type
                            || 5 == type) {
                        checkIPChangeAndAccelerationStatus();
                    }
                }
            } else {
                // In single-network mode a connected Wi-Fi wins and sets "-1". A connected mobile
                // network of type 2 or 3 sets "6", type 4 or 5 runs the IP check, and anything
                // else sets "-1".
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                    controller.getCellularModel().setStatus("-1");
                } else {
                    if (activeNetworkInfo.isConnected()
                            && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int mobileType = BasicUtil.getMobileType(activeNetworkInfo.getSubtype());
                        if (2 == mobileType || 3 == mobileType) {
                            controller.getCellularModel().setStatus("6");
                        } else if (4 == mobileType || 5 == mobileType) {
                            checkIPChangeAndAccelerationStatus();
                        } else {
                            controller.getCellularModel().setStatus("-1");
                        }
                    } else {
                        controller.getCellularModel().setStatus("-1");
                    }
                }
            }
        }
    }

    /**
     * Safe to call more than once, since the flag is cleared after the first call.
     */
    public void unRegister() {
        if (isRegister) {
            context.unregisterReceiver(this);
            isRegister = false;
        }

    }

    @Override
    public void onReceiveMsg(final Context context,final Intent intent) {
        // Broadcasts are handled one at a time on the single ThreadManager worker. In a burst that
        // fills its 32-slot queue, the oldest pending broadcasts are dropped.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reStart(context, intent);
            }
        });
    }

    /****
     * the callback of the ip change
     */
    public static class NetworkConnectChangeStartAccelerationCallBack implements AccelerationCallBack{

        @Override
        public void onSuccess(AccelerationResponse accelerationResponse) {
            Logger.i(TAG, "Ip changed and start new ip successfully");
        }

        @Override
        public void onFailure(Throwable e) {
            Logger.i(TAG, "Ip changed and start new ip failed");
        }
    }
}
