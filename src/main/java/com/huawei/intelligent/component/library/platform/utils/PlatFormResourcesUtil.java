/*
 * Resolves resource ids and theme names. When RomVersionUtil.isNewHonorApi() is true, each name is
 * first rewritten by replacing "androidhwext" with "androidhnext" and then "Emui" with "Magic".
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

@Keep
public class PlatFormResourcesUtil {
    public static final String ANDROIDHWEXT = "androidhwext";

    public static final String EMUI = "Emui";

    public static final String ANDROIDHNEXT = "androidhnext";

    public static final String MAGIC = "Magic";

    public static int getIdentifier(String name) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return Resources.getSystem().getIdentifier(name, null, null);
        }
        // String.replace is case-sensitive and changes every match; for example
        // "androidhwext:drawable/x" becomes "androidhnext:drawable/x".
        name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT).replace(EMUI, MAGIC);
        // Passing null for type and package means the name must be fully qualified as
        // "package:type/entry"; getIdentifier returns 0 when nothing matches.
        return Resources.getSystem().getIdentifier(name, null, null);
    }

    public static String getThemeName(String name) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return name;
        }
        return name.replace(ANDROIDHWEXT, ANDROIDHNEXT).replace(EMUI, MAGIC);
    }

    public static int getIdentifier(Context context, String name) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return context.getResources().getIdentifier(name, null, null);
        }
        name = name.replace(ANDROIDHWEXT, ANDROIDHNEXT).replace(EMUI, MAGIC);
        return context.getResources().getIdentifier(name, null, null);
    }

    /**
     * Turns the id back into its full name, then maps it through the String overload, so on the
     * new API an id can resolve to its renamed counterpart.
     */
    public static int getIdentifier(int resId) {
        return getIdentifier(Resources.getSystem().getResourceName(resId));
    }

    public static int getIdentifier(Context context, int resId) {
        return getIdentifier(context, context.getResources().getResourceName(resId));
    }
}
