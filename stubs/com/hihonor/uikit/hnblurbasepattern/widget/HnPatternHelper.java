/*
 * Stand-in for HnPatternHelper of Honor's UI kit (com.hihonor.uikit): binds a scrolling view to a
 * HnBlurBasePattern, so that the view is padded to clear the bars and the bars blur while content
 * lies under them.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class HnPatternHelper {
    public static void bindRecyclerView(RecyclerView view, HnBlurBasePattern pattern) {
        if (view == null || pattern == null) {
            return;
        }
        pattern.setPaddingForView(view);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                pattern.updateBlurState(recyclerView.canScrollVertically(-1), recyclerView.canScrollVertically(1));
            }
        });
    }

    public static void bindScrollView(ScrollView view, HnBlurBasePattern pattern) {
        bindScrolling(view, pattern);
    }

    public static void bindNestedScrollView(NestedScrollView view, HnBlurBasePattern pattern) {
        bindScrolling(view, pattern);
    }

    public static void bindNormalView(View view, HnBlurBasePattern pattern) {
        if (view != null && pattern != null) {
            pattern.setPaddingForView(view);
        }
    }

    private static void bindScrolling(View view, HnBlurBasePattern pattern) {
        if (view == null || pattern == null) {
            return;
        }
        pattern.setPaddingForView(view);
        view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                pattern.updateBlurState(v.canScrollVertically(-1), v.canScrollVertically(1)));
    }
}
