package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A video's page of the small-video player; a double tap on it shows a like.
 */
public class SmallVideoViewHolder extends SmallVideoBaseViewHolder {
    private static final int LIKE_DURATION_MS = 600;

    private static final int LIKE_SIZE_SP = 64;

    public SmallVideoViewHolder(Context context, Runnable shareListener) {
        super(context, shareListener);
    }

    /**
     * A heart rises and fades where the page was tapped (x and y in the root's coordinates).
     */
    public void showLikeAnimation(int x, int y, ViewGroup rootView) {
        TextView heart = new TextView(rootView.getContext());
        heart.setText("\u2665");
        heart.setTextColor(Color.RED);
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, LIKE_SIZE_SP);
        rootView.addView(heart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        heart.measure(0, 0);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight() / 2f);
        heart.animate().translationYBy(-heart.getMeasuredHeight()).alpha(0f).scaleX(1.5f).scaleY(1.5f)
                .setDuration(LIKE_DURATION_MS).withEndAction(() -> rootView.removeView(heart)).start();
    }
}
