/*
 * Starts a fresh Global Route Service lookup for the privacy-agreement service through the shared
 * client. Each callback here only logs the outcome and changes no state.
 */
package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsClient;

/**
 * Asks the Global Route Service again for the privacy pages' address, which it keeps once given.
 */
public final class PrivacyUrlUpdater {
    private static final String TAG = "PrivacyUrlUpdater";

    private PrivacyUrlUpdater() {
    }

    public static void requestUpdate() {
        // The call returns at once, and one of the callbacks below runs later. The two error
        // callbacks here differ only in their log text.
        HiBoardGrsClient.getInstance().updateGrsByType(HiBoardGrsApi.SERVICE_PRIVACY_AGREE,
                new HiBoardGrsApi.UpdateCallback() {
                    @Override
                    public void onSuccess(String grsUrl) {
                        LogUtil.i(TAG, "requestUpdate success");
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogUtil.w(TAG, "requestUpdate error " + errorCode);
                    }

                    @Override
                    public void onErrorDirectly(int errorCode) {
                        LogUtil.w(TAG, "requestUpdate failed " + errorCode);
                    }
                });
    }
}
