/*
 * Answers page queries about the app, the device and its current state, and lets pages change
 * orientation and window brightness, all under the "device" namespace. getAppDeviceInfo builds a
 * fresh Info, whose nested objects fill their fields from initializers and constructors at
 * creation time. They are non-static inner classes so those initializers can call getContext() on
 * the enclosing instance. Each query therefore re-reads every value, including root and proxy
 * detection and network state.
 */
package com.hihonor.hm.h5.container.js.method;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.hihonor.android.os.Build;
import com.hihonor.hm.h5.container.utils.NetworkUtils;
import com.hihonor.secure.android.common.detect.DetectUtil;
import com.hihonor.secure.android.common.detect.exception.UnsupportedFunctionException;

import org.json.JSONObject;

import unnamed.StatusBarUtils;
import unnamed.JsMethodBase;
import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.H5Container;
import unnamed.DisplayUtils;
import unnamed.ResourceLogger;
import unnamed.JsUrlRule;

// 必须加@Keep
@Keep
public class DeviceMethods extends JsMethodBase {
    private static final String TAG = "DeviceMethods";

    @Keep
    public class Info {
        public AppInfo app = new AppInfo();
        public DeviceInfo device = new DeviceInfo();
        public StatusInfo status = new StatusInfo();
        public String appId = H5Container.getInstance().getAppId();
    }

    @Keep
    public class AppInfo {
        public long versionCode = AppUtils.getVersionCode(getContext());
        public String versionName = AppUtils.getVersionName(getContext());
        public boolean isDebugEnv = AppUtils.isDebuggable(getContext());
        public String appName = AppUtils.getAppName(getContext());
        public String appPkg = getContext().getPackageName();
        /**
         * This is the version code of a separate, fixed package, not of this app.
         */
        public long engineVersion = AppUtils.getPackageVersionCode(getContext(),"com.hihonor.quickgame");
        public int fontSize = AppUtils.getFontSize(getContext());
        public String language = AppUtils.getLanguage();
        public String country = AppUtils.getCountry();
    }

    @Keep
    public class DeviceInfo {
        public String osType = "Android";
        public String deviceName = DeviceUtils.getDeviceName(getContext());
        public int osVersion = DeviceUtils.getOsVersion();
        public String deviceCategory;
        public String deviceID = DeviceUtils.getDeviceId(getContext());
        public String udID;
        public String manufacture;
        public boolean isFold;
        public int screenHeight;
        public int screenWidth;
        public int statusBarHeight;
        public float devicePixelRatio;

        /**
         * Field initializers above run before this body, so deviceID is already set when it is
         * reused as the last fallback.
         */
        public DeviceInfo() {
            // The UDID falls back in order: first the vendor Build.getUDID, which can be absent
            // (NoClassDefFoundError) or refused (SecurityException), then the Android ID, then the
            // device ID.
            try {
              this.udID = Build.getUDID();
            } catch (NoClassDefFoundError | SecurityException e) {
                ResourceLogger.error(TAG, "get udid error:" + e.getMessage());
            }
            if (TextUtils.isEmpty(this.udID)) {
                this.udID = DeviceUtils.getAndroidId(getContext());
                ResourceLogger.info(TAG, "UDID is null, get udid from AndroidID");
            }

            if (TextUtils.isEmpty(this.udID)) {
                this.udID = DeviceUtils.getDeviceId(getContext());
                ResourceLogger.info(TAG, "AndroidID is null, get udid from deviceId");
            }

            deviceCategory = android.os.Build.MODEL;
            manufacture = android.os.Build.MANUFACTURER;
            isFold = DeviceUtils.isFoldable(getContext());
            // The boolean picks the dimension: false gives height and true gives width.
            screenHeight = DeviceUtils.getScreenSize(getContext(), false);
            screenWidth = DeviceUtils.getScreenSize(getContext(), true);

            statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            devicePixelRatio = DisplayUtils.getDensity(getContext());
        }
    }

    @Keep
    public class StatusInfo {
        private static final int TYPE_PHONE = 1;
        private static final int TYPE_TABLET = 2;
        private static final int TYPE_FOLDABLE = 3;
        private static final int TYPE_UNFOLD = 4;

        private static final String NET_4G = "4G";
        private static final String NET_3G = "3G";
        private static final String NET_2G = "2G";
        private static final String NET_WIFI = "WIFI";
        private static final String NET_5G = "5G";
        private static final String NET_UNKNOWN = " Unknown";

        public String netType;
        public String wifiName;
        public int phoneType;
        public int brightness = DeviceUtils.getScreenBrightness(getContext());
        public boolean isDarkMode;
        public boolean isHorizontal;
        public boolean isRoot;
        public boolean isOnline;
        public boolean proxyStatus;

        public StatusInfo() {
            // A tablet reports 2 even if it is foldable. A foldable reports 4 when unfolded and 3
            // when folded, and everything else reports 1.
            if (DeviceUtils.isTablet()) {
                phoneType = TYPE_TABLET;
            } else {
                if (DeviceUtils.isFoldable(getContext())) {
                    if (DeviceUtils.isUnfolded(getContext())) {
                        phoneType = TYPE_UNFOLD;
                    } else {
                        phoneType = TYPE_FOLDABLE;
                    }
                } else {
                    phoneType = TYPE_PHONE;
                }
            }

            // If proxy detection is unsupported, proxyStatus keeps its default of false.
            try {
                proxyStatus = DetectUtil.isProxy(getContext());
            } catch (UnsupportedFunctionException e) {
                ResourceLogger.error(TAG, "DetectUtil.isProxy error:" + e.getMessage());
            }
            isDarkMode = DeviceUtils.isDarkMode(getContext());
            isHorizontal = DeviceUtils.isHorizontal(getContext());
            // Unsupported root detection falls back to DeviceUtils.isRooted.
            try {
                isRoot = DetectUtil.isRooted();
            } catch (UnsupportedFunctionException e) {
                isRoot = DeviceUtils.isRooted();
                ResourceLogger.error(TAG, "DetectUtil.isRooted error:" + e.getMessage());
            }
            isOnline = NetworkUtils.isNetworkConnected(getContext());

            // Only the Wi-Fi case reads the SSID, so wifiName stays null on cellular or unknown
            // networks. Unlisted network types map to NET_UNKNOWN.
            switch (NetworkUtils.getNetworkType(getContext())) {
                case NETWORK_2G:
                    netType = NET_2G;
                    break;
                case NETWORK_3G:
                    netType = NET_3G;
                    break;
                case NETWORK_4G:
                    netType = NET_4G;
                    break;
                case NETWORK_5G:
                    netType = NET_5G;
                    break;
                case NETWORK_WIFI:
                    netType = NET_WIFI;
                    wifiName = NetworkUtils.getWifiSsid(getContext());
                    break;
                default:
                    netType = NET_UNKNOWN;
                    break;
            }
        }
    }

    @JsUrlRule
    public void getAppDeviceInfo(JSONObject params) {
        callbackSuccess(new Info());
    }

    @JsUrlRule
    public void setOrientation(JSONObject params) {
        // 默认横竖屏
        // 横屏 1  竖屏 0
        int orientation = params.optInt("orientation", 0);
        // Only 1 means landscape. A missing key reads as 0, and any other value, such as 2, means
        // portrait.
        boolean isHorizontal = orientation == 1;
        DeviceUtils.setHorizontal(getActivity(), isHorizontal);
        callbackSuccess();
    }

    @JsUrlRule
    public void setScreenBrightness(JSONObject jsonObject) {
        // The value is clamped into 0..1 before being written as the window brightness; for
        // example, 1.7 becomes 1.0 and -0.3 becomes 0.0.
        double brightness = jsonObject.optDouble("brightness");
        if (brightness > 1F) {
            brightness = 1F;
        } else if (brightness < 0F) {
            brightness = 0F;
        }
        Activity activity = getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = (float) brightness;
        //修改窗口属性需要在主线程中
        activity.runOnUiThread(() -> window.setAttributes(layoutParams));
        // Success is answered before the posted UI-thread update has run.
        callbackSuccess();
    }

    @Override
    public String getNamespace() {
        return "device";
    }
}
