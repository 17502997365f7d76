/*
 * Stand-in for HnListCardLayout of Honor's UI kit (com.hihonor.uikit): a LinearLayout with the
 * kit's look left to the app's theme.
 */
package com.hihonor.uikit.phone.hnlistcardlayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HnListCardLayout extends LinearLayout {
    private int cardType;

    public HnListCardLayout(Context context) {
        super(context);
    }

    public HnListCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnListCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * The row's place in a card group (0 alone, 1 first, 2 middle, 3 last): the group's outer
     * corners are rounded, the inner ones square.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
        float r = 16 * getResources().getDisplayMetrics().density;
        float top = cardType == 0 || cardType == 1 ? r : 0;
        float bottom = cardType == 0 || cardType == 3 ? r : 0;
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        card.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(card);
    }
}
