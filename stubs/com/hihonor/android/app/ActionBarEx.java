/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the
 * action bar's start and end icons and background, on the platform's action bar (the end icon as
 * a custom view at its end).
 */
package com.hihonor.android.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

public class ActionBarEx {
    public static void setAppbarBackground(ActionBar bar, Drawable drawable) {
        bar.setBackgroundDrawable(drawable);
    }

    public static void setStartIcon(ActionBar bar, boolean enable, Drawable drawable, View.OnClickListener listener) {
        bar.setDisplayHomeAsUpEnabled(enable);
        if (drawable != null) {
            bar.setHomeAsUpIndicator(drawable);
        }
    }

    public static void setStartContentDescription(ActionBar bar, CharSequence description) {
        bar.setHomeActionContentDescription(description);
    }

    public static void setEndIcon(ActionBar bar, boolean enable, Drawable drawable, View.OnClickListener listener) {
        ImageButton button = new ImageButton(bar.getThemedContext());
        button.setImageDrawable(drawable);
        button.setBackground(null);
        button.setOnClickListener(listener);
        bar.setCustomView(button, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        bar.setDisplayShowCustomEnabled(enable);
    }

    public static void setEndContentDescription(ActionBar bar, CharSequence description) {
        View end = bar.getCustomView();
        if (end != null) {
            end.setContentDescription(description);
        }
    }
}
