/*
 * Stand-in for the Honor phone framework's resource loader of older system versions
 * (hihonor.android.widget.loader), which the app reaches by name: the resources the maker's widgets
 * load from, which are the context's own here.
 */
package hihonor.android.widget.loader;

import android.content.Context;
import android.content.res.Resources;

public class ResLoaderUtil {
    public Resources getResources(Context context) {
        return context.getResources();
    }
}
