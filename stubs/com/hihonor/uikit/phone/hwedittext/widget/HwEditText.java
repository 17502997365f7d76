/*
 * Stand-in for HwEditText of Honor's UI kit (com.hihonor.uikit): a EditText with the kit's look
 * left to the app's theme.
 */
package com.hihonor.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HwEditText extends EditText {
    private boolean underscore;

    public HwEditText(Context context) {
        super(context);
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The kit's underline mode; the underline itself is the theme's edit-text background. */
    public void setUnderscore(boolean underscore) {
        this.underscore = underscore;
        invalidate();
    }
}
