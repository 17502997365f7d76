/*
 * One-shot layout listener that, after the view's first layout, loads the drawable center-cropped
 * and corner-rounded at the view's measured size. It passes the result to RoundedBackgroundTarget
 * for the tag-checked background update.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;

public class RoundedBackgroundListener implements View.OnLayoutChangeListener {
    /**
     * Corner radius, truncated to int when the transformation is built, so 8.9 gives 8.
     */
    public final float radius;
    public final View targetView;
    public final Drawable drawable;
    public final String tag;

    public RoundedBackgroundListener(View viewLayout, Drawable drawable, float radius, String type) {
        this.radius = radius;
        this.targetView = viewLayout;
        this.drawable = drawable;
        this.tag = type;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before loading, so the load runs only once per registration.
        targetView.removeOnLayoutChangeListener(this);
        Glide.with(targetView).load(drawable)
                .transform(new CenterCrop(), new RoundedCorners((int) radius))
                .override(targetView.getMeasuredWidth(), targetView.getMeasuredHeight())
                .into(new RoundedBackgroundTarget(this));
    }
}
