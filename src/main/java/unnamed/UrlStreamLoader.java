/*
 * Adapts java.net.URL models to a GlideUrl loader: each URL is wrapped in a new GlideUrl and
 * passed, with size and options, to the delegate. The Factory obtains that delegate from the
 * multi-model factory, so the actual loading is done by whatever GlideUrl loader it builds.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(
            @NonNull URL url, int width, int height, @NonNull Options options) {
        return delegate.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        // Claims every URL.
        return true;
    }

    public static class Factory implements Converter<URL, InputStream> {
        @NonNull
        @Override
        public ModelLoader<URL, InputStream> createHolder(MultiModelLoaderFactory multiFactory) {
            return new UrlStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void release() {}
    }
}
