/*
 * Posts an "app installed" notification for one package. It first posts with a built-in large
 * icon, then a pool thread downloads the app's icon and posts again with the same ID, replacing
 * the first notification. Tapping sends a broadcast with the package name. Clearing the
 * notification sends a delete broadcast, which NotificationBroadcastReceiver uses to remove that
 * package from sNotificationIdMap, the package-to-ID table. The receiver is registered at most
 * once, guarded by sIsRegisted.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.instance.IntelligentNotificationManager;
import com.huawei.intelligent.component.library.base.util.BitmapUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/***********************************************************
 * FileName: [IntelligentNotificationUtil]
 * Description: [创建热门应用安装成功通知]
 ***********************************************************/
@Keep
@NBSInstrumented
public class IntelligentNotificationUtil {
    public static final String TAG = "IntelligentNotificationUtil";

    public static final String INSTALLED_APP_PACKAGE_NAME_KEY = "package_name";

    // 数据上报使用，卡片类型为hot_app
    public static final String CARD_TYPE = "hot_app";

    // 数据上报使用，应用状态为installed
    public static final String APP_STATES = "installed";

    /**
     * Set after the first registration of the delete receiver, so later builders reuse it instead
     * of registering a duplicate.
     */
    public static boolean sIsRegisted = false;

    // pkg:通知ID
    public static Map<String, Integer> sNotificationIdMap = new HashMap<>();

    /**
     * The ID is the package name's hash, or 0 for a null name. Posting again for the same package
     * therefore replaces its earlier notification rather than adding a second one.
     */
    public static void createNotification(AgAppInfo agAppInfo) {
        LogUtil.i(TAG, "createNotification");
        if (agAppInfo == null) {
            return;
        }
        LogUtil.i(TAG, "agAppInfoName : " + agAppInfo.getName());
        // 创建通知
        int notificationId = agAppInfo.getPackageName() == null ? 0 : agAppInfo.getPackageName().hashCode();
        // The tap is delivered as a broadcast with this action, not as an activity launch; the
        // package name travels as an extra.
        Intent intent = new Intent("android.intent.action.CLICK_HOT_APP_NOTIFICATION");
        // 把安装成功的APP的包名携带过去
        intent.putExtra(INSTALLED_APP_PACKAGE_NAME_KEY, agAppInfo.getPackageName());
        try {
            Notification.Builder builder = getNotificationBuilder(intent, agAppInfo, notificationId);
            Notification notification = builder.build();
            // 显示通知
            IntelligentNotificationManager.getInstance().notify(notificationId, notification);
            // 下载图标
            loadAppIcon(builder, agAppInfo.getIcon(), notificationId);
            // Runs only after the notify call and the icon task submission succeed. An exception
            // earlier in the block skips both this record and the report.
            sNotificationIdMap.put(agAppInfo.getPackageName(), notificationId);
            ReportHelper.reportToNotification(CARD_TYPE, APP_STATES, "E018");
        } catch (Exception e) {
            LogUtil.i(TAG, "createNotification Exception e : " + e.getMessage());
        }
    }

    public static Notification.Builder getNotificationBuilder(Intent intent, AgAppInfo agAppInfo, int notificationId) {
        LogUtil.i(TAG, "getNotificationBuilder");
        Notification.Builder builder = new Notification.Builder(HiBoardAppUtils.getInstance().getAppContext());
        // Notification channels exist only from Android O onward. Creating a channel whose ID
        // already exists reuses it, so running this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ID_Default_Notification",
                    "Default Notification", NotificationManager.IMPORTANCE_DEFAULT);
            IntelligentNotificationManager.getInstance().getNotificationManager()
                    .createNotificationChannel(channel);
            builder.setChannelId("ID_Default_Notification");
        }

        // The resource string is used as a format pattern with the app name as its only argument.
        String installSuccessTip = ResourceUtil.getString(R.string.install_success_tip, "");
        builder.setContentTitle(String.format(Locale.ENGLISH, installSuccessTip, agAppInfo.getName()));
        // NB类型消息样式（超过一行显示）
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.bigText(HiBoardAppUtils.getInstance().getAppContext().getString(R.string.touch_to_open));
        builder.setStyle(bigTextStyle);

        // The second argument is the small icon's drawable level.
        builder.setSmallIcon(R.drawable.ic_launcher, 1);
        Icon navi_notice = BitmapUtil.getBitmapIcon(R.drawable.navi_notice);
        if (null != navi_notice) {
            builder.setLargeIcon(navi_notice);
        }
        // Using notificationId as the request code keeps each package's tap intent separate.
        // FLAG_UPDATE_CURRENT refreshes the package extra when the same ID is reused.
        PendingIntent contentIntent = PendingIntent.getBroadcast(HiBoardAppUtils.getInstance().getAppContext(),
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // 注册通知删除事件
        if (!sIsRegisted) {
            NotificationBroadcastReceiver broadCast = new NotificationBroadcastReceiver();
            IntentFilter filter = new IntentFilter("com.huawei.intelligent.NOTIFICATION_DELETE_ACTION");
            // Registered on the application context, so the receiver stays active for as long as
            // that context lives.
            HiBoardAppUtils.getInstance().getAppContext().registerReceiver(broadCast, filter);
            sIsRegisted = true;
        }

        Intent deleteIntent = new Intent("com.huawei.intelligent.NOTIFICATION_DELETE_ACTION");
        deleteIntent.putExtra(INSTALLED_APP_PACKAGE_NAME_KEY, agAppInfo.getPackageName());
        // Using notificationId as the request code gives each package its own delete PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras when the same package posts again.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(HiBoardAppUtils.getInstance().getAppContext(),
                notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setDeleteIntent(deletePendingIntent);
        builder.setLocalOnly(true);
        builder.setShowWhen(true);
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * Hands the download to a ThreadPoolManager task so network I/O stays off the caller's thread.
     * The task keeps using the same builder to rebuild the notification.
     */
    public static void loadAppIcon(Notification.Builder builder, String imgUrl, int notificationId) {
        LogUtil.i(TAG, "initNetWorkImage, imgUrl : " + imgUrl);
        Runnable loadIconTask = () -> loadIcon(builder, imgUrl, notificationId);
        ThreadPoolManager.getInstance().submitRunnable(loadIconTask);
    }

    /**
     * 加载网络图标并以该图标重新显示通知
     *
     * @param builder 通知构建器
     * @param url 图标地址
     * @param notificationId 通知ID
     */
    public static void loadIcon(Notification.Builder builder, String url, int notificationId) {
        // With no URL the notification keeps the built-in icon it was first posted with.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        InputStream bis = null;
        URL imgUrl = null;
        try {
            // A malformed URL leaves imgUrl null, and the check below then returns without
            // re-posting.
            imgUrl = new URL(url);
        } catch (MalformedURLException e) {
            LogUtil.i(TAG, "MalformedURLException e : " + e.getMessage());
        } catch (Exception e) {
            LogUtil.i(TAG, "Exception e : " + e.getMessage());
        }
        try {
            // The connection passes through NBSInstrumentation before use, so the request goes
            // through that library's network instrumentation.
            URLConnection conn = imgUrl != null ? NBSInstrumentation.openConnection(imgUrl.openConnection()) : null;
            // Only HTTP(S) connections continue; HttpsURLConnection is a subclass, so https URLs
            // pass and other schemes return.
            if (conn == null || !(conn instanceof HttpURLConnection)) {
                return;
            }
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setDoInput(true);
            httpConn.connect();
            bis = httpConn.getInputStream();
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeStream(bis);
            builder.setLargeIcon(bmp);
            // Rebuilding with the same notificationId makes the manager replace the notification
            // already shown instead of adding a new one.
            Notification notification = builder.build();
            LogUtil.i(TAG, "notificationId : " + notificationId);
            // 显示通知
            IntelligentNotificationManager.getInstance().notify(notificationId, notification);
        } catch (IOException e) {
            LogUtil.i(TAG, "IOException e : " + e.getMessage());
        } catch (Exception e) {
            LogUtil.i(TAG, "e : " + e.getMessage());
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                LogUtil.i(TAG, "IOException e : " + e.getMessage());
            }
        }
    }

    /**
     * Returns the live map itself, so changes made by the caller affect this class's tracking.
     */
    public static Map<String, Integer> getNotificationIdMap() {
        return sNotificationIdMap;
    }

    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the delete action registered in getNotificationBuilder is handled; other
            // broadcasts are ignored.
            if ("com.huawei.intelligent.NOTIFICATION_DELETE_ACTION".equals(intent.getAction())) {
                try {
                    // 删除通知后，将Map中的记录删掉
                    String pkgName = intent.getStringExtra(INSTALLED_APP_PACKAGE_NAME_KEY);
                    LogUtil.i(TAG, "onReceive, pkgName : " + pkgName);
                    // A null or unknown package name removes nothing.
                    sNotificationIdMap.remove(pkgName);
                } catch (Exception e) {
                    LogUtil.e(TAG, "NotificationBroadcastReceiver error");
                }
            }
        }
    }
}
