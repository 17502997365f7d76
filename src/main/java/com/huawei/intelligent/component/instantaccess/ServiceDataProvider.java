/*
 * Reads every row of the upstairs-services table through the content resolver and turns each row
 * into an UpstairsServiceDataBean, keeping the cursor's order. getServices owns and closes the
 * cursor, toService maps the row at the cursor's current position, and string reads one text
 * column by name.
 */
package com.huawei.intelligent.component.instantaccess;

import android.content.Context;
import android.database.Cursor;

import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of the instant-access and upstairs grids, as {@link InstantAccessProvider} stores them
 * (upstairsService table), in the table's order.
 */
public final class ServiceDataProvider {
    private static final String TAG = "ServiceDataProvider";

    private ServiceDataProvider() {
    }

    /**
     * Returns a new list that the caller may change. It is empty when the context is null, when
     * the resolver gives no cursor, or when the table has no rows. Errors thrown by the query
     * itself are not caught.
     */
    public static List<UpstairsServiceDataBean> getServices(Context context) {
        List<UpstairsServiceDataBean> services = new ArrayList<>();
        if (context == null) {
            LogUtil.w(TAG, "getServices: no context");
            return services;
        }
        // The null projection asks for all columns. Try-with-resources closes the cursor after the
        // loop, even when mapping a row throws, and a null cursor is just not closed.
        try (Cursor cursor = context.getContentResolver().query(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES,
                null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                services.add(toService(cursor));
            }
        }
        return services;
    }

    /**
     * Each column is looked up by name with getColumnIndexOrThrow, so a table lacking any of them
     * makes the whole read fail with IllegalArgumentException instead of skipping the row.
     */
    private static UpstairsServiceDataBean toService(Cursor cursor) {
        UpstairsServiceDataBean bean = new UpstairsServiceDataBean();
        bean.setAppPackName(string(cursor, "AppPackName"));
        bean.setActivity(string(cursor, "activity"));
        bean.setAppServiceName(string(cursor, "appServiceName"));
        bean.setTitleCn(string(cursor, "titleCn"));
        bean.setTitleEn(string(cursor, "titleEn"));
        bean.setIconUrl(string(cursor, "iconUrl"));
        bean.setStartUrl(string(cursor, "startUrl"));
        bean.setStartHurl(string(cursor, "StartHUrl"));
        bean.setJumpUrl(string(cursor, "jumpUrl"));
        bean.setCpIcon(string(cursor, "cpIcon"));
        bean.setStartMode(cursor.getInt(cursor.getColumnIndexOrThrow("startMode")));
        bean.setLockStatus(cursor.getInt(cursor.getColumnIndexOrThrow("lockStatus")));
        int lockedPosition = cursor.getColumnIndexOrThrow("lockedPosition");
        // A NULL lockedPosition becomes -1 while a stored 0 stays 0, so the bean tells an unset
        // place apart from place 0.
        bean.setLockedPosition(cursor.isNull(lockedPosition) ? -1 : cursor.getInt(lockedPosition));
        String serviceType = string(cursor, "serviceType");
        // A NULL serviceType leaves the bean's own default in place instead of setting null.
        if (serviceType != null) {
            bean.setServiceType(serviceType);
        }
        bean.setAbilityId(string(cursor, "abilityId"));
        bean.setAbilityFrom(string(cursor, "abilityFrom"));
        bean.setAdType(string(cursor, "adType"));
        bean.setAdId(string(cursor, "adId"));
        bean.setIsForceShow(string(cursor, "isForceShow"));
        return bean;
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
