package com.huawei.intelligent.component.instantaccess;

import android.content.Context;
import android.database.Cursor;

import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services that the instant-access grid shows, as {@link InstantAccessProvider} stores them
 * (upstairsService table): updateServices reloads them, a removed app's services leave at once.
 */
public final class InstantAccessManager {
    private static final String TAG = "InstantAccessManager";

    private static final InstantAccessManager INSTANCE = new InstantAccessManager();

    private final List<UpstairsServiceDataBean> services = new CopyOnWriteArrayList<>();

    private InstantAccessManager() {
    }

    public static InstantAccessManager getInstance() {
        return INSTANCE;
    }

    public void updateServices() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.w(TAG, "updateServices: no context yet");
            return;
        }
        List<UpstairsServiceDataBean> loaded = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES,
                null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                UpstairsServiceDataBean bean = new UpstairsServiceDataBean();
                bean.setAppPackName(cursor.getString(cursor.getColumnIndexOrThrow("AppPackName")));
                bean.setTitleCn(cursor.getString(cursor.getColumnIndexOrThrow("titleCn")));
                bean.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));
                bean.setStartMode(cursor.getInt(cursor.getColumnIndexOrThrow("startMode")));
                bean.setServiceType(cursor.getString(cursor.getColumnIndexOrThrow("serviceType")));
                loaded.add(bean);
            }
        }
        services.clear();
        services.addAll(loaded);
        LogUtil.i(TAG, "updateServices " + services.size());
    }

    public void removePackage(String packageName) {
        services.removeIf(service -> packageName != null && packageName.equals(service.getAppPackName()));
    }

    /**
     * Whether one of the shown services belongs to the package.
     */
    boolean showsPackage(String packageName) {
        for (UpstairsServiceDataBean service : services) {
            if (packageName != null && packageName.equals(service.getAppPackName())) {
                return true;
            }
        }
        return false;
    }
}
