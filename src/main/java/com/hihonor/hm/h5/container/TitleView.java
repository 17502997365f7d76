/*
 * A title bar view that inflates container_title_view_layout into itself and exposes its back
 * icon, close icon and title text. Every constructor runs initViews, which looks up the three
 * child views and makes the close icon finish the hosting Activity. It also mirrors the back icon
 * when the resource configuration is right-to-left. Callers then adjust the bar through the
 * setters, and the back icon gets a click handler only through setBackClickListener.
 */
package com.hihonor.hm.h5.container;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TitleView extends LinearLayout {
    /**
     * Assigned in initViews, so it is non-null after construction only when the inflated layout
     * contains iv_back.
     */
    public ImageView backView;

    /**
     * Wired to finishActivity in initViews; setTitleText shows or hides it.
     */
    public ImageView closeView;

    public TextView titleView;

    public TitleView(Context context) {
        super(context);
        initViews();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Finishes only when the view's context is itself an Activity, so a view built with a wrapping
     * context such as a ContextThemeWrapper does nothing when close is tapped.
     */
    private void finishActivity(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Being final, it cannot be overridden, so the constructors never dispatch into subclass code
     * before the subclass's fields are initialized.
     */
    public final void initViews() {
        // Inflates with this view as root, attaching the layout's views as children; the
        // findViewById calls below depend on this happening first.
        inflate(getContext(), R.layout.container_title_view_layout, this);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::finishActivity);
        // A scaleX of -1 mirrors the back icon for right-to-left layouts; the else branch sets 1
        // explicitly, so the icon is unmirrored otherwise.
        if (isLayoutRtl()) {
            backView.setScaleX(-1F);
        } else {
            backView.setScaleX(1F);
        }
    }

    /**
     * Reads the direction from the resource configuration, so it follows the locale-driven setting
     * and not any layoutDirection set on this view or its parents.
     */
    public final boolean isLayoutRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setBackImageColor(ColorStateList backColor) {
        backView.setImageTintList(backColor);
    }

    /**
     * Zero is skipped because it is never a valid resource ID, so a caller can pass 0 to keep the
     * layout's default icon; setCloseImg does the same.
     */
    public void setBackImg(int backImg) {
        if (backImg != 0) {
            backView.setImageResource(backImg);
        }
    }

    public void setCloseImageColor(ColorStateList closeColor) {
        closeView.setImageTintList(closeColor);
    }

    public void setCloseImg(int closeImg) {
        if (closeImg != 0) {
            closeView.setImageResource(closeImg);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden close icon takes no space in the bar.
     */
    public void setTitleText(CharSequence title, boolean showClose) {
        titleView.setText(title);
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }
}
