/*
 * Glide target that takes the loaded cover drawable and sets it as the window background of the
 * activity it was built with. A failed load only logs the play id. Clearing does nothing, so the
 * background stays as last set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.shortplay.common.util.LogUtil;

/**
 * The cover of the short play that the details page shows, as the page's background behind the
 * video while it loads.
 */
public class CoverImageTarget extends CustomTarget<Drawable> {
    private final Context context;

    /**
     * Read only by the failure log.
     */
    private final long shortPlayId;

    public CoverImageTarget(Context context, long shortPlayId) {
        this.context = context;
        this.shortPlayId = shortPlayId;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // A context that is not an Activity, or an activity already finishing, gets nothing; the
        // drawable is dropped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().setBackgroundDrawable(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        LogUtil.w("CoverImageTarget", "cover of " + shortPlayId + " not loaded");
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
