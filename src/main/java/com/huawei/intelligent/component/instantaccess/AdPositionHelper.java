package com.huawei.intelligent.component.instantaccess;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the instant-access grid in step with the apps on the phone: a package whose state the
 * package receiver updated is refreshed on the grid when the grid shows it, and a change of the
 * local service data reloads the grid's services. It also answers what the grids and their ads ask of
 * the stored services: the locked ones and the others, the grid's size, and opening a tapped
 * service.
 */
public final class AdPositionHelper {
    private static final Set<String> CHANGED_PACKAGES = ConcurrentHashMap.newKeySet();

    private static final String TAG = "AdPositionHelper";

    /**
     * The grid's services with the slots of its ads; see {@link #getTotalCount()}.
     */
    private static volatile int sTotalCount = -1;

    private AdPositionHelper() {
    }

    public static void updatePackageState(String packageName) {
        if (packageName != null) {
            CHANGED_PACKAGES.add(packageName);
        }
    }

    public static void refreshPackage(String packageName) {
        if (packageName != null && CHANGED_PACKAGES.remove(packageName)
                && InstantAccessManager.getInstance().showsPackage(packageName)) {
            InstantAccessManager.getInstance().updateServices();
        }
    }

    public static void removePackage(String packageName) {
        if (packageName != null) {
            CHANGED_PACKAGES.remove(packageName);
        }
    }

    public static void onLocalDataChanged() {
        InstantAccessManager.getInstance().updateServices();
    }

    /**
     * Splits the services into the locked ones (index 0, pinned by the user to their places) and
     * the others (index 1), each in the given order.
     */
    @SuppressWarnings("unchecked")
    public static List<UpstairsServiceDataBean>[] groupLocked(List<UpstairsServiceDataBean> services) {
        List<UpstairsServiceDataBean> locked = new ArrayList<>();
        List<UpstairsServiceDataBean> unlocked = new ArrayList<>();
        if (services != null) {
            for (UpstairsServiceDataBean service : services) {
                if (service != null && service.isLocked()) {
                    locked.add(service);
                } else if (service != null) {
                    unlocked.add(service);
                }
            }
        }
        return new List[] {locked, unlocked};
    }

    /**
     * The stored services of the given kind: "Residential" for the locked (resident) ones, any other
     * kind for the rest.
     */
    public static List<UpstairsServiceDataBean> getWidgetsByType(String type, Context context) {
        List<UpstairsServiceDataBean>[] groups = groupLocked(ServiceDataProvider.getServices(context));
        return "Residential".equals(type) ? groups[0] : groups[1];
    }

    /**
     * How many places the grid has: its stored services, and at least its rows of capacity
     * ({@link AdPositionUtils#d()}) places. Counted once and kept until the configuration changes.
     */
    public static int getTotalCount() {
        int total = sTotalCount;
        if (total < 0) {
            int services = ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext()).size();
            int capacity = AdPositionUtils.d();
            total = Math.max(capacity, (services + capacity - 1) / capacity * capacity);
            sTotalCount = total;
        }
        return total;
    }

    /**
     * The grid's size depends on the screen, so it is counted again after a configuration change.
     */
    public static void updateConfiguration() {
        sTotalCount = -1;
    }

    /**
     * Whether two service lists hold equal services in the same order.
     */
    public static boolean isSameServiceList(List<UpstairsServiceDataBean> oldList,
            List<UpstairsServiceDataBean> newList) {
        if (oldList == null || newList == null) {
            return oldList == newList;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!Objects.equals(oldList.get(i), newList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The icon of the grid's "more" entry: the cloud's, which this build does not get, so the
     * entry shows its placeholder.
     */
    public static String getMoreIconUrl() {
        return "";
    }

    /**
     * The services that an ad may stand in for (all stored services).
     */
    public static List<UpstairsServiceDataBean> n() {
        return ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * The services by their service name; a later one of the same name wins.
     */
    public static Map<String, ExpressServiceModel> c(List<? extends ExpressServiceModel> services) {
        Map<String, ExpressServiceModel> byService = new HashMap<>();
        if (services != null) {
            for (ExpressServiceModel service : services) {
                if (service != null && !TextUtils.isEmpty(service.getAppServiceName())) {
                    byService.put(service.getAppServiceName(), service);
                }
            }
        }
        return byService;
    }

    /**
     * Opens a tapped service: its start address (a deep link, in its app when that is installed),
     * else its activity, else its app, else its web address. from tells which grid it was tapped in.
     *
     * @return whether something was opened
     */
    public static boolean openService(Context context, ExpressServiceModel service, int position, int from) {
        if (context == null || service == null) {
            LogUtil.w(TAG, "openService: nothing to open at " + position);
            return false;
        }
        LogUtil.i(TAG, "openService " + service.getAppPackName() + " at " + position + " from " + from);
        String pkg = service.getAppPackName();
        boolean installed = !TextUtils.isEmpty(pkg) && AppOpenHelper.checkAppExist(context, pkg);
        List<Intent> intents = new ArrayList<>();
        if (!TextUtils.isEmpty(service.getStartUrl())) {
            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getStartUrl()));
            if (installed) {
                deepLink.setPackage(pkg);
            }
            intents.add(deepLink);
        }
        if (installed && !TextUtils.isEmpty(service.getActivity())) {
            intents.add(new Intent().setComponent(new ComponentName(pkg, service.getActivity())));
        }
        if (installed) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                intents.add(launch);
            }
        }
        String webUrl = !TextUtils.isEmpty(service.getStartHurl()) ? service.getStartHurl() : service.getJumpUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
        for (Intent intent : intents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                LogUtil.w(TAG, "openService: cannot open " + intent);
            }
        }
        return false;
    }
}
