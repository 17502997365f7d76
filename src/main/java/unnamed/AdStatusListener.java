package unnamed;

import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.PpsIconDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * Refreshes the feed item of a download button each time the status of its native ad changes.
 */
public class AdStatusListener implements PPSNativeView.OnNativeAdStatusChangedListener {
    private final PpsIconDownloadButton button;

    public AdStatusListener(PpsIconDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onStatusChanged() {
        PpsIconDownloadButton.refreshChannelItem(button);
    }
}
