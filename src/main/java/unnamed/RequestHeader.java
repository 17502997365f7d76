/*
 * Bundleable header carrying a request id and a session token; fromBundle fills a fresh instance
 * from a Bundle using a new BundleReader.
 */
package unnamed;

import android.os.Bundle;

public class RequestHeader implements Bundleable {
    public String requestId;
    public String sessionToken;

    public static String getServiceDescriptor() {
        return "com.hihonor.hmf.orb.aidl.communicate.RequestHeader";
    }

    public static RequestHeader readFromBundle(BundleReader bundleReader, Bundle bundle) {
        return bundleReader.read(bundle, new RequestHeader());
    }

    public static RequestHeader fromBundle(Bundle bundle) {
        return readFromBundle(new BundleReader(), bundle);
    }
}
