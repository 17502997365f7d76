/*
 * Glide target that receives the sized drawable loaded by a BackgroundListener and sets it as that
 * listener's view background, subject to the style-tag check.
 */
package unnamed;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BackgroundTarget extends CustomTarget<Drawable> {

    public final BackgroundListener listener;

    public BackgroundTarget(BackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        BackgroundLoader.setBackgroundByTag(listener.targetView, resource, listener.tag);
    }

    /**
     * Nothing is undone when the request is cleared; the applied background stays.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
