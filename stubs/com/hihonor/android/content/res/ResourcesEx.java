/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the theme's treatment of an app
 * icon. There is no maker's theme here, so the icon is returned as it is.
 */
package com.hihonor.android.content.res;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class ResourcesEx {
    public static Bitmap getOptimizationIcon(Resources resources, Bitmap source) {
        return source;
    }
}
