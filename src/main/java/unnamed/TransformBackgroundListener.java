/*
 * One-shot layout listener that, after the view is laid out, loads the drawable with the given
 * per-corner rounding at the view's measured size. It passes the result to
 * TransformBackgroundTarget for the tag-checked background update.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;

public class TransformBackgroundListener implements View.OnLayoutChangeListener {
    public final View targetView;
    public final Drawable drawable;
    public final String tag;
    /**
     * Built by the caller, so the radii and corner order are fixed before the listener exists.
     */
    public final GranularRoundedCorners cornerRadiiTransformation;

    public TransformBackgroundListener(View viewLayout, Drawable drawable, GranularRoundedCorners cornerRadiiTransformation, String type) {
        this.targetView = viewLayout;
        this.drawable = drawable;
        this.cornerRadiiTransformation = cornerRadiiTransformation;
        this.tag = type;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before loading so later layout passes start no further requests.
        targetView.removeOnLayoutChangeListener(this);
        Glide.with(targetView).load(drawable)
                .transform(cornerRadiiTransformation)
                .override(targetView.getMeasuredWidth(), targetView.getMeasuredHeight())
                .into(new TransformBackgroundTarget(this));
    }
}
