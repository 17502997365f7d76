/*
 * Declares a release call and a method that builds a ModelLoader from the given
 * MultiModelLoaderFactory.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Converter<T, Y> {

    void release();

    @NonNull
    ModelLoader<T, Y> createHolder(@NonNull MultiModelLoaderFactory multiModelLoaderFactory);
}
