/*
 * Stand-in for the phone HnBubblePop of Honor's UI kit (com.hihonor.uikit): the kit's tip bubble.
 */
package com.hihonor.uikit.phone.hnbubble.widget;

import android.content.Context;

public class HnBubblePop extends com.hihonor.uikit.hnbubble.widget.HnBubbleView {
    public HnBubblePop(Context context, int style) {
        super(context, style);
    }
}
