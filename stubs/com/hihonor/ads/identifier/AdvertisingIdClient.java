/*
 * Stand-in for Honor's advertising id (com.hihonor.ads.identifier): the device's OAID, which only
 * the maker's ID service can give. It is not here, so asking fails with an IOException.
 */
package com.hihonor.ads.identifier;

import android.content.Context;
import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("no advertising id service");
    }

    public static class Info {
        private final String id;
        private final boolean limit;

        public Info(String id, boolean limit) {
            this.id = id;
            this.limit = limit;
        }

        public String getId() {
            return id;
        }

        public boolean isLimit() {
            return limit;
        }
    }
}
