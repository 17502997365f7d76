/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the "not interested" panel of a feed ad.
 */
package com.hihonor.adsdk.base.api.feed;

import com.hihonor.adsdk.base.NegativeFeedback;

public interface AdDislike {
    void onShow();

    void onCancel();

    void onSelected(int position, NegativeFeedback feedback, boolean closeAd);
}
