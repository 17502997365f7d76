/*
 * One-shot layout listener that, after the view's first layout, loads the drawable center-cropped
 * to the view's measured size. It passes the result to CenterCropBackgroundTarget for the
 * tag-checked background update.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;

public class CenterCropBackgroundListener implements View.OnLayoutChangeListener {
    public final View targetView;
    public final Drawable drawable;
    public final String tag;

    public CenterCropBackgroundListener(View viewLayout, Drawable drawable, String type) {
        this.targetView = viewLayout;
        this.drawable = drawable;
        this.tag = type;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before loading, so later layout passes start no further requests and the
        // listener fires at most once.
        targetView.removeOnLayoutChangeListener(this);
        Glide.with(targetView).asDrawable()
                .load(drawable)
                .transform(new CenterCrop())
                .override(targetView.getMeasuredWidth(), targetView.getMeasuredHeight())
                .into(new CenterCropBackgroundTarget(this));
    }
}
