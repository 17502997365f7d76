/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the resources the maker's
 * widgets load from, which are the context's own here.
 */
package com.hihonor.android.widget.loader;

import android.content.Context;
import android.content.res.Resources;

public class ResLoaderUtil {
    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
