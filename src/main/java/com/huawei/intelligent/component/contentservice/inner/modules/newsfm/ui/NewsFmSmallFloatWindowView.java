/*
 * Collapsed floating-window form: a card with the picture whose tap asks FloatWindowManager to
 * switch to the big window. It has no hide timer, so the touch and outside-touch hooks do nothing.
 * It reports iconSizePx as its width and forwards progress to the shared ring. updateState only
 * sets isAnimationPaused for play states 5 and 6 and never clears it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.FloatWindowManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 小窗View
 */
@NBSInstrumented
public class NewsFmSmallFloatWindowView extends NewsFmBaseFloatWindowView implements View.OnClickListener {
    public CardView smallWindowLayout;

    public NewsFmSmallFloatWindowView(Context context, boolean isHome) {
        super(context, isHome);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.float_pic) {
            FloatWindowManager.getInstance().switchToBigWindow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View inflateLayout(Context context) {
        // Inflated into this view (root = this). The card styling matches the big window's, so
        // both forms look alike when the manager swaps them.
        View view = LayoutInflater.from(context).inflate(R.layout.tts_float_window_view_small, this);
        smallWindowLayout = (CardView) view.findViewById(R.id.small_window_layout);
        smallWindowLayout.setMaxCardElevation(smallPaddingPx);
        smallWindowLayout.setRadius(iconMarginPx);
        smallWindowLayout.setElevation(smallPaddingPx);
        smallWindowLayout.setCardBackgroundColor(getResources().getColor(R.color.bg_tts_float_Window));
        return view;
    }

    @Override
    public void setupViews() {
        floatPicView.setOnClickListener(this);
    }

    /**
     * No hide timer exists in this form, so there is nothing to pause or restart on touch.
     */
    @Override
    public void resetTouchState() {
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public View getLayout() {
        return smallWindowLayout;
    }

    @Override
    public int getLayoutWidth() {
        return iconSizePx;
    }

    @Override
    public void setProgress(int progress) {
        roundProgressBar.setProgress(progress);
    }

    public void updateState(int playState) {
        if (playState == 5 || playState == 6) {
            isAnimationPaused = true;
        }
    }

    @Override
    public void onOutsideTouch() {
    }

    public void setWindowVisibility(int visibility) {
        setVisibility(visibility);
    }
}
