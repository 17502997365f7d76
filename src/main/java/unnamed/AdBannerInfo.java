package unnamed;

import android.os.Bundle;

public interface AdBannerInfo extends BusinessSummary {
    String getBannerTitle();

    /**
     * Nullable, because a banner may have no anchor item.
     */
    ToggleableItem getAnchorView();

    String getBannerSize();

    Bundle getExtras();

    String getBannerUrl();

    void recordExposure(long expose);
}
