/*
 * A GrsServiceClient fixed to the TMS service name and to the two key strings that its constructor
 * passes on.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The privacy-agreement service's URL.
 */
public class PrivacyGrsClient extends GrsServiceClient {
    public PrivacyGrsClient() {
        super(GrsConstants.SERVICE_NAME_TMS, "grsUrlPrivacyAgree", "lastTimeGrsSuccessPrivacyAgree");
    }
}
