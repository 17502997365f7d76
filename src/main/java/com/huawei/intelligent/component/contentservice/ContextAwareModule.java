package com.huawei.intelligent.component.contentservice;

import android.content.Context;

/**
 * A module of the content component that is handed the context when the app starts.
 */
public interface ContextAwareModule {
    void init(Context context);
}
