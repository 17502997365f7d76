package unnamed;

import android.location.Location;

import com.hihonor.adsdk.base.init.HnCustomController;

/**
 * The short plays' answers to the ad SDK: a location only where the host's config allows its use.
 */
public class AdCustomController extends HnCustomController {
    private final AdConfigManager adConfigManager;

    public AdCustomController(AdConfigManager adConfigManager) {
        this.adConfigManager = adConfigManager;
    }

    @Override
    public Location getLocation() {
        if (adConfigManager.config == null || !adConfigManager.config.isCanUseLocation()) {
            return null;
        }
        return super.getLocation();
    }
}
