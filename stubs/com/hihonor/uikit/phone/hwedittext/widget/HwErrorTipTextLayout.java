/*
 * Stand-in for HwErrorTipTextLayout of Honor's UI kit (com.hihonor.uikit): a LinearLayout with the
 * kit's look left to the app's theme; an error set on it shows in red below its fields, an empty
 * one hides.
 */
package com.hihonor.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HwErrorTipTextLayout extends LinearLayout {
    public HwErrorTipTextLayout(Context context) {
        super(context);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView errorView;
    private CharSequence error;

    public CharSequence getError() {
        return error;
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFE84026);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }
}
