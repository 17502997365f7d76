/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): loads native ads for slots. There is
 * no ad service here: every load fails at once with ERROR_NO_AD_SERVICE.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import java.util.List;

public class NativeAdLoader {
    public static final int ERROR_NO_AD_SERVICE = -1;

    private NativeAdListener listener;
    private RequestOptions requestOptions;

    public NativeAdLoader(Context context, String[] adIds) {
    }

    public NativeAdLoader(Context context, String[] adIds, boolean isSmart) {
    }

    public NativeAdLoader(Context context, String[] adIds, int adType, List<String> cachedContentIds) {
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean useCache) {
        if (listener != null) {
            listener.onAdFailed(ERROR_NO_AD_SERVICE);
        }
    }
}
