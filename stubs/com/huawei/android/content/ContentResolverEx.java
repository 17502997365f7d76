/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): registers a content observer for
 * a given user, through the platform.
 */
package com.huawei.android.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public class ContentResolverEx {
    public static void registerContentObserver(ContentResolver resolver, Uri uri, boolean notifyDescendants,
            ContentObserver observer, int userHandle) {
        resolver.registerContentObserver(uri, notifyDescendants, observer, userHandle);
    }
}
