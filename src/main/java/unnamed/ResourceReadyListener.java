/*
 * Declares a callback that receives a ready resource of type R together with a target whose
 * drawable can be read or replaced.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ResourceReadyListener<R> {

    interface DrawableTarget {
        @Nullable
        Drawable getDrawable();

        void setDrawable(Drawable drawable);
    }

    boolean onResourceReady(R r, DrawableTarget drawableTarget);
}
