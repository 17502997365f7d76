/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): told when an ad's "not interested" panel shows, is cancelled,
 * or a reason in it is chosen.
 */
package com.hihonor.adsdk.base.callback;

import android.view.View;
import com.hihonor.adsdk.base.bean.DislikeInfo;

public interface DislikeItemClickListener {
    default void onShow() {
    }

    default void onCancel() {
    }

    void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view);
}
