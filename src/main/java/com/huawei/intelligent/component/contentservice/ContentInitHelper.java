package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.EnviromentUtil;

/**
 * The first step of the content service's start: the library's environment gets the
 * application context (and its themed context) that its helpers read.
 */
public final class ContentInitHelper {
    private static final ContentInitHelper INSTANCE = new ContentInitHelper();

    private ContentInitHelper() {
    }

    public static ContentInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EnviromentUtil.setAppContext(appContext);
        EnviromentUtil.setPackageContext(appContext);
    }
}
