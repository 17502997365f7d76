package com.huawei.openalliance.ad.activity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a notification's action and type (the action name followed by the type number) to the
 * {@link NotificationAction} that handles it.
 */
public final class NotificationActionManager {
    private static volatile NotificationActionManager instance;

    public final Context context;

    public final Map<String, Class<? extends NotificationAction>> actionMap = new HashMap<>();

    private NotificationActionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationActionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationActionManager.class) {
                if (instance == null) {
                    instance = new NotificationActionManager(context);
                }
            }
        }
        return instance;
    }
}
