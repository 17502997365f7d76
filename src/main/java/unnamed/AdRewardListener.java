package unnamed;

import com.hihonor.shortplay.common.util.LogUtil;

/**
 * The reward listener that the short plays hand the ad SDK at init; the rewards themselves reach
 * the details page through each rewarded ad's own status listener.
 */
public class AdRewardListener {
    private final AdConfigManager adConfigManager;

    public AdRewardListener(AdConfigManager adConfigManager) {
        this.adConfigManager = adConfigManager;
        LogUtil.i("RewardAdManager", "reward listener for slot "
                + (adConfigManager.config == null ? "" : adConfigManager.config.getSlotId()));
    }
}
