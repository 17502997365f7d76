package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide's request options of this app's own type, so that each option returns it: a picture's
 * transformation may be required (it fails the load where it can't apply) or optional.
 */
public class GlideRequestOptions extends BaseRequestOptions<GlideRequestOptions> {
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation, boolean isRequired) {
        return isRequired ? transform(transformation) : optionalTransform(transformation);
    }
}
