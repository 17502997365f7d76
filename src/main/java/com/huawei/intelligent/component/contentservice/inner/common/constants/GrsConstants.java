/*
 * Three string keys and one integer, NEWS = 1, kept as shared constants with no logic.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public class GrsConstants {
    public static final String ACCOUNT_COUNTRY = "accountCountry";
    
    public static final String SLIDE_IN_UPDATE_COUNTRY_CODE = "slide_in_update_country_code";
    
    public static final String GRS_URL_REPORT = "grsUrlReport";
    
    public static final int NEWS = 1;
}
