/*
 * Abstract request listener that adds a no-op load-start hook and a resource-ready callback, which
 * also reports whether the result came from the memory cache.
 */
package unnamed;

@Deprecated
public abstract class ResourceResultHandler<ResourceT> implements RequestListener<ResourceT> {


    public void onLoadStarted(Object model) {
        // Intentionally empty
    }


    public abstract boolean onResourceReady(ResourceT resource, Object model,
                                            Target3<ResourceT> target, DataSource dataSource, boolean isFirstResource, boolean isMemoryCache);


}
