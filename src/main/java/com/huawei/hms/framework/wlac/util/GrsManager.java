package com.huawei.hms.framework.wlac.util;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogMessageBuilder;

/**
 * get wag domain from grs
 */
public class GrsManager {
    private static final String TAG = "GrsManager";

    /**
     * accelerate request api key
     */
    public static final String ACCELERATE_API_KEY = "accelerate_path";

    /**
     * appinfo request api key
     */
    public static final String APPINFO_API_KEY = "appInfo_path";

    /**
     * query request api key
     */
    public static final String QUERY_API_KEY = "query_path";

    /**
     * ifsupport query api key
     */
    public static final String IF_SUPPORT_API_KEY = "if_support_query_path";

    private String serviceNmae = "com.huawei.wlac";
    private String serviceDomainKey = "domain";
    private String accelerateApi = "/wirelessaccelerate/wirelessAccelerateInstance";
    private String appInfoApi = "/wirelessaccelerate/wirelessAccelerateAppInfo";
    private String queryApi = "/wirelessaccelerate/wirelessAccelerateStatus";
    private String ifSupprotApi = "/wirelessaccelerate/wirelessAccelerateIfSupport";

    private Map<String, String> map = new HashMap<>();
    private GrsClient grsClient;
    private GrsBaseInfo hmsGrsInfo = new GrsBaseInfo();
    private String countryCode;
    private boolean isUpdate;

    /**
     * Obtain the API domain address with api index
     *
     * @param index api index
     * @return api domain
     */
    public String getDomain(String index) {
        // The client is built on first use and rebuilt after setCountryCode, so the next lookup uses
        // the new issue country. Clearing the flag makes later calls reuse that client.
        if (isUpdate || grsClient == null) {
            hmsGrsInfo.setIssueCountry(countryCode);
            grsClient = new GrsClient(ContextHolder.getAppContext(), hmsGrsInfo);
            isUpdate = false;
        }

        String wagDomain = grsClient.synGetGrsUrl(serviceNmae, serviceDomainKey);

        Logger.v(TAG, "WAG is " + wagDomain);
        // An empty lookup result yields "", not a partial path.
        if (BasicUtil.checkNull(wagDomain)) {
            return "";
        } else {
            // The result is the WAG domain followed by the path registered for index. For example,
            // QUERY_API_KEY gives the domain plus "/wirelessaccelerate/wirelessAccelerateStatus".
            return LogMessageBuilder.newStringBuilder(wagDomain).append(map.get(index)).toString();
        }
    }

    /**
     * Set the country code for network requests
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        isUpdate = true;
    }

    /**
     * Private constructor
     */
    private GrsManager() {
        // Maps each public API key to the path that getDomain appends.
        map.put(ACCELERATE_API_KEY, accelerateApi);
        map.put(APPINFO_API_KEY, appInfoApi);
        map.put(QUERY_API_KEY, queryApi);
        map.put(IF_SUPPORT_API_KEY, ifSupprotApi);
    }

    /**
     * Get the singleton
     *
     * @return the singleton
     */
    public static GrsManager getIntance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on first access through getIntance, so the single instance
     * is created once and lazily.
     */
    public static class LazyHolder {
        public static final GrsManager INSTANCE = new GrsManager();

        private LazyHolder() {}
    }

}
