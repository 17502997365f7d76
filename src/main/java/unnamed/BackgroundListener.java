/*
 * Defers a background load until the view has been laid out. When the first layout change fires,
 * the listener removes itself and asks Glide for the drawable at the view's measured size. It then
 * hands the result to BackgroundTarget, which applies it only while the view's tag still matches.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;

public class BackgroundListener implements View.OnLayoutChangeListener {
    public final View targetView; // 目标 View
    public final Drawable drawable;     // 资源
    public final String tag;      // 样式标识

    public BackgroundListener(View viewLayout, Drawable drawable, String type) {
        this.targetView = viewLayout;
        this.drawable = drawable;
        this.tag = type;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        targetView.removeOnLayoutChangeListener(this); // 主动移除，避免重复触发
        // The measured size is read after layout, so a view that was 0×0 when the listener was
        // registered now gives real override dimensions.
        Glide.with(targetView).load(drawable)
                .override(targetView.getMeasuredWidth(), targetView.getMeasuredHeight())
                .into(new BackgroundTarget(this));
    }
}
