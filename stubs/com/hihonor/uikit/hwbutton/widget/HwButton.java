/*
 * Stand-in for HwButton of Honor's UI kit (com.hihonor.uikit): a Button with the kit's waiting
 * state, in which it is disabled and shows its waiting text (its own text comes back after).
 */
package com.hihonor.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HwButton extends Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence textBeforeWaiting;

    public void setWaitingEnable(boolean waiting, String waitingText) {
        if (waiting) {
            if (textBeforeWaiting == null) {
                textBeforeWaiting = getText();
            }
            if (waitingText != null && !waitingText.isEmpty()) {
                setText(waitingText);
            }
            setEnabled(false);
        } else {
            if (textBeforeWaiting != null) {
                setText(textBeforeWaiting);
                textBeforeWaiting = null;
            }
            setEnabled(true);
        }
    }
}
