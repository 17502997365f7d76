/*
 * Stand-in for HwWidgetCompat of Honor's UI kit (com.hihonor.uikit): gives a widget a context
 * whose theme defines the widget's style attribute, wrapping the kit's theme around it where the
 * caller's theme does not.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class HwWidgetCompat {
    public static Context wrapContext(Context context, int attr, int themeRes) {
        TypedValue value = new TypedValue();
        if (attr != 0 && context.getTheme().resolveAttribute(attr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeRes);
    }
}
