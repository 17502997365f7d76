/*
 * Stand-in for HnBubbleView of Honor's UI kit (com.hihonor.uikit): a tip bubble that pops up over
 * an anchor view, its arrow pointing at it (below the anchor for an arrow on top, above it for an
 * arrow at the bottom), with a message and up to two buttons. It shows in a popup window and
 * tells its listeners when it shows and goes.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class HnBubbleView {
    private final Context context;
    private final HnBubbleFrameLayout bubble;
    private final TextView message;
    private final LinearLayout buttons;
    private final PopupWindow popup;
    private View anchorView;
    private int arrowPointSpace;
    private int bubbleOffsetY;
    private int bubbleColor = Color.WHITE;
    private int shownX;
    private int shownY;
    private OnBubbleShowListener showListener;
    private OnBubbleDismissListener dismissListener;

    public HnBubbleView(Context context, int style) {
        this.context = context;
        bubble = new HnBubbleFrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        column.addView(message);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setVisibility(View.GONE);
        column.addView(buttons);
        bubble.addView(column);
        popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public HnBubbleView setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public HnBubbleView setArrowDirection(HnBubbleStyle.ArrowDirection direction) {
        bubble.setArrowDirection(direction);
        return this;
    }

    public HnBubbleStyle.ArrowDirection getArrowDirection() {
        return bubble.getArrowDirection();
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        bubble.setBubbleColor(color);
    }

    public int getMessageColor() {
        return message.getCurrentTextColor();
    }

    public void setMessageColor(int color) {
        message.setTextColor(color);
    }

    public int getMaxWidth() {
        return message.getMaxWidth();
    }

    /** Caps the bubble's message at this width in pixels; longer text wraps. */
    public void setMaxWidth(int width) {
        message.setMaxWidth(width);
    }

    public View getAnchorView() {
        return anchorView;
    }

    public HnBubbleView setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    public int getArrowPointSpace() {
        return arrowPointSpace;
    }

    public void setArrowPointSpace(int space) {
        arrowPointSpace = space;
    }

    public int getBubbleOffsetY() {
        return bubbleOffsetY;
    }

    public HnBubbleView setBubbleOffsetY(int offset) {
        bubbleOffsetY = offset;
        return this;
    }

    public HnBubbleView setIsShowAnim(boolean show) {
        popup.setAnimationStyle(show ? -1 : 0);
        return this;
    }

    /** The bubble keeps clear of the display's cut-outs either way: a popup stays in the window. */
    public HnBubbleView setApplySafeInsets(boolean apply) {
        return this;
    }

    public HnBubbleView setShowShadow(boolean show) {
        bubble.setElevation(show ? 8 * context.getResources().getDisplayMetrics().density : 0f);
        return this;
    }

    public HnBubbleView setBubbleFocusable(boolean focusable) {
        popup.setFocusable(focusable);
        return this;
    }

    public HnBubbleView setOutsideTouchable(boolean touchable) {
        popup.setOutsideTouchable(touchable);
        return this;
    }

    public HnBubbleView setTouchOutsideDismiss(boolean dismiss) {
        return setOutsideTouchable(dismiss);
    }

    /** A touch at (x, y) in the window: a showing bubble goes when the touch falls outside it. */
    public void setTouchOutsideDismiss(float x, float y) {
        if (!popup.isShowing()) {
            return;
        }
        boolean inside = x >= shownX && x < shownX + bubble.getWidth() && y >= shownY && y < shownY + bubble.getHeight();
        if (!inside) {
            dismiss();
        }
    }

    /** Whether the activity is shown embedded in another; the popup follows its own window either way. */
    public HnBubbleView setActivityIsEmbedded(boolean embedded) {
        return this;
    }

    public HnBubbleView setFirstButton(CharSequence text, View.OnClickListener listener) {
        if (text == null || text.length() == 0) {
            return this;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, 0);
        buttons.setVisibility(View.VISIBLE);
        return this;
    }

    public HnBubbleView setCancelButton(View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(android.R.string.cancel);
        button.setOnClickListener(listener);
        buttons.addView(button);
        buttons.setVisibility(View.VISIBLE);
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        bubble.setOnClickListener(listener);
    }

    public HnBubbleView setOnBubbleShowListener(OnBubbleShowListener listener) {
        showListener = listener;
        return this;
    }

    public HnBubbleView setOnBubbleDismissListener(OnBubbleDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Shows the bubble at its anchor; without an attached anchor nothing shows. */
    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null || popup.isShowing()) {
            return;
        }
        int[] position = position();
        shownX = position[0];
        shownY = position[1];
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, position[0], position[1]);
        if (showListener != null) {
            showListener.onShow();
        }
    }

    /** Moves a showing bubble to follow its anchor. */
    public void updateBubble() {
        if (!popup.isShowing() || anchorView == null) {
            return;
        }
        int[] position = position();
        shownX = position[0];
        shownY = position[1];
        popup.update(position[0], position[1], -1, -1);
    }

    /** Where the bubble was last placed in its window (0 before it shows). */
    public int getX() {
        return shownX;
    }

    public int getY() {
        return shownY;
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private int[] position() {
        bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] anchor = new int[2];
        anchorView.getLocationInWindow(anchor);
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();
        int x = anchor[0] + anchorView.getWidth() / 2 - width / 2;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        x = Math.max(0, Math.min(x, screenWidth - width));
        int y;
        if (bubble.getArrowDirection() == HnBubbleStyle.ArrowDirection.BOTTOM) {
            y = anchor[1] - height - arrowPointSpace + bubbleOffsetY;
        } else {
            y = anchor[1] + anchorView.getHeight() + arrowPointSpace + bubbleOffsetY;
        }
        bubble.setAnchorLocation(anchor[0] + anchorView.getWidth() / 2, y);
        return new int[] {x, y};
    }

    public interface OnBubbleShowListener {
        void onShow();
    }

    public interface OnBubbleDismissListener {
        void onDismiss();
    }
}
