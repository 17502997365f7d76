package com.huawei.intelligent.component.contentservice;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The news cards' layout events, for a page that follows where its cards stand on the screen.
 */
public final class NewsItemListener {
    private NewsItemListener() {
    }

    /**
     * Told when a card was laid out (its view, its place, its parent card's place or -1), and when
     * the list's cards were.
     */
    public interface Callback {
        void onItemLayoutComplete(@NonNull View view, int position, int parentPosition);

        void onViewLayoutComplete();
    }
}
