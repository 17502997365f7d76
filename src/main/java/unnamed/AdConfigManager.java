package unnamed;

import com.hihonor.shortplay.api.ShortPlayConfig;

/**
 * The short plays' ad settings: the host's config that ShortPlaySDK hands over at init (ad app id
 * and key, the rewarded ad's slot, the personalised-ads switch).
 */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public ShortPlayConfig.ISdkOtherConfig config;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }
}
