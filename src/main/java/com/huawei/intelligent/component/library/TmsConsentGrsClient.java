/*
 * Configures a GrsServiceClient for the TMS service with the consent URL key and its own third
 * name string.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The terms service's consent URL.
 */
public class TmsConsentGrsClient extends GrsServiceClient {
    public TmsConsentGrsClient() {
        super(GrsConstants.SERVICE_NAME_TMS, GrsConstants.GRS_CONSENT_URL_TMS, "lastTimeGrsSuccessTmsConsent");
    }
}
