package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The staggered grid that the project's layout managers extend. It sits in RecyclerView's package
 * so that they reach its package-private members (scrap recycling, first and last child
 * positions).
 */
public class HonorStaggeredLayoutManager extends StaggeredGridLayoutManager {
    public HonorStaggeredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HonorStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public static class LayoutParams extends StaggeredGridLayoutManager.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }
}
