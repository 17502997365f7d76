/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): a loaded reward ad. No ad is loaded here, so nothing implements
 * it.
 */
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public interface RewardExpressAd extends BaseExpressAd {
    void show(Activity activity, RewardAdStatusListener listener);

    interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewardAdClosed();

        void onRewarded(RewardItem reward);

        void onVideoError(int errorCode);
    }
}
