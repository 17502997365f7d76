package com.huawei.intelligent.component.contentservice;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Link movement for the agreement texts: the links take the link colour, and a pressed link (the
 * movement selects it while it is pressed) is highlighted in the pressed colour.
 */
public final class ClickableMovementMethod extends LinkMovementMethod {
    private static final ClickableMovementMethod INSTANCE = new ClickableMovementMethod();

    private int linkColor;

    private int pressedColor;

    private ClickableMovementMethod() {
    }

    public static ClickableMovementMethod getInstance() {
        return INSTANCE;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        widget.setLinkTextColor(linkColor);
        widget.setHighlightColor(pressedColor);
    }
}
