package com.huawei.openalliance.ad.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Handles one kind of ad notification click.
 */
public interface NotificationAction {
    void handle(Context context, Intent intent);
}
