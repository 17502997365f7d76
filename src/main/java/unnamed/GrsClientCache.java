/*
 * Caches one GrsClientInstance per app package and base-info code. A cached instance is reused
 * while it matches the given info; otherwise it is replaced.
 */
package unnamed;

import android.content.Context;

import com.hihonor.framework.network.grs.GrsBaseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsClientCache {
    public static Map<String, GrsClientInstance> cache = new ConcurrentHashMap<>(16);
    public static final Object lock = new Object();

    public static GrsClientInstance getOrCreate(GrsBaseInfo grsBaseInfo, Context context) {
        // The whole lookup, check and put runs under one lock, so two threads with the same key
        // cannot each create and store an instance.
        synchronized (lock) {
            int unique = grsBaseInfo.uniqueCode();
            // The key is the package name joined directly with the code, for example "pkg" and 42
            // give "pkg42".
            GrsClientInstance client = cache.get(context.getPackageName() + unique);
            if (null != client) {
                if (client.matches(new GrsClientInstance(grsBaseInfo))) {
                    return client;
                }
            }
            // A miss or a mismatch builds a new instance, which overwrites any stale entry under
            // the same key.
            client = new GrsClientInstance(context, grsBaseInfo);
            cache.put(context.getPackageName() + unique, client);
            return client;
        }
    }
}
