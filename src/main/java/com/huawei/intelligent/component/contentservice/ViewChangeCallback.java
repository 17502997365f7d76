package com.huawei.intelligent.component.contentservice;

import android.view.View;

/**
 * Told of a tap on a hot list's header, footer or hot word (its position in the list).
 */
public interface ViewChangeCallback {
    void onViewChange(View view, int position);
}
