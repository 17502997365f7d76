package com.huawei.intelligent.component.contentservice;

import android.app.Activity;

/**
 * A screen that shrank back into its opening place closes without the window's own animation.
 */
public final class TransitionFinisher {
    private TransitionFinisher() {
    }

    public static void finishTransition(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
