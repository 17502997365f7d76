/*
 * Stand-in for the Honor network kit's GRS (Global Route Service) configuration (the class lost
 * its package; its caller, unnamed/ApiClientFactory, names it in `unnamed`): the route lookup for
 * one service (app name, service name, country info) over the GRS SDK's client, with the URL to
 * keep when no route is found.
 */
package unnamed;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;

public class GrsConfigBuilder {
    public Config build(String defaultUrl, String appName, String serviceName, GrsBaseInfo baseInfo) {
        return new Config(defaultUrl, appName, serviceName, baseInfo);
    }

    public static class Config {
        public final String defaultUrl;
        public final String appName;
        public final String serviceName;
        public final GrsBaseInfo baseInfo;

        Config(String defaultUrl, String appName, String serviceName, GrsBaseInfo baseInfo) {
            this.defaultUrl = defaultUrl;
            this.appName = appName;
            this.serviceName = serviceName;
            this.baseInfo = baseInfo;
        }

        /** The service's routed URL, or null without a route. */
        String lookUp(GrsClient client) {
            return client.synGetGrsUrl(appName, serviceName);
        }
    }
}
