/*
 * Stand-in for the phone HnBubbleView of Honor's UI kit (com.hihonor.uikit): the kit's tip bubble.
 */
package com.hihonor.uikit.phone.hnbubble.widget;

import android.content.Context;

public class HnBubbleView extends com.hihonor.uikit.hnbubble.widget.HnBubbleView {
    public HnBubbleView(Context context, int style) {
        super(context, style);
    }
}
