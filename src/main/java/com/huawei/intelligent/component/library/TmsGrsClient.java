/*
 * Configures a GrsServiceClient for the TMS service under the key "grsUrlTms", with a third name
 * string distinct from the consent client's.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The terms (agreement) service's URL.
 */
public class TmsGrsClient extends GrsServiceClient {
    public TmsGrsClient() {
        super(GrsConstants.SERVICE_NAME_TMS, "grsUrlTms", "lastTimeGrsSuccessTms");
    }
}
