/*
 * Receives the center-cropped drawable for a CenterCropBackgroundListener and sets it as that
 * listener's view background only while the view still carries the listener's style tag.
 */
package unnamed;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenterCropBackgroundTarget extends CustomTarget<Drawable> {
    public final CenterCropBackgroundListener listener;

    public CenterCropBackgroundTarget(CenterCropBackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        BackgroundLoader.setBackgroundByTag(listener.targetView, resource, listener.tag);
    }

    /**
     * No cleanup on clear; the applied background stays in place.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
