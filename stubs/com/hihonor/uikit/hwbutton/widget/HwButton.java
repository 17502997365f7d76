/*
 * Stand-in for HwButton of Honor's UI kit (com.hihonor.uikit): a button in the framework's button
 * style that is one of the kit's HwTextViews (the button rows, ButtonContainer, lay out their
 * HwTextView children), with the kit's waiting state, in which it is disabled and shows its
 * waiting text (its own text comes back after).
 */
package com.hihonor.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class HwButton extends HwTextView {
    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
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

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
