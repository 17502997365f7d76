/*
 * Transforms a resource using a context and a target output width and height.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextTransformation<T> extends Key2 {

    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
            int outWidth, int outHeight);
}
