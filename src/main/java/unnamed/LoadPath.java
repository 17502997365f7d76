/*
 * Tries each DecodePath in list order on the same rewinder and returns the first non-null result.
 * load borrows a throwable list from listPool for the attempt and returns it afterwards.
 * loadWithPaths gathers each path's GlideException in that list and, if no path succeeds, throws
 * one GlideException carrying them all.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadPath<Data, ResourceType, Transcode> {
    public final Class<Data> dataClass;
    public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    public final Pools.Pool<List<Throwable>> listPool;
    public final String failureMessage;

    public LoadPath(Class<Data> dataClass, Class<ResourceType> resourceClass,
            Class<Transcode> transcodeClass,
            List<DecodePath<Data, ResourceType, Transcode>> decodePaths,
            Pools.Pool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.listPool = listPool;
        this.decodePaths = Preconditions5.checkNotEmpty(decodePaths);
        // Built once; e.g. the classes InputStream, Bitmap and Drawable give "Failed
        // LoadPath{InputStream->Bitmap->Drawable}".
        failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
                + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public Resource<Transcode> load(com.bumptech.glide.load.data.a<Data> rewinder,
            @NonNull Options options, int width, int height, DecodePath.DecodeCallback<ResourceType> decodeCallback
            ) throws GlideException {
        List<Throwable> throwables = Preconditions5.checkNotNull(listPool.acquire());
        try {
            return loadWithPaths(rewinder, options, width, height, decodeCallback, throwables);
        } finally {
            // Runs on every exit, including a thrown exception, so the list always goes back to
            // the pool.
            listPool.release(throwables);
        }
    }

    public final Resource<Transcode> loadWithPaths(
            com.bumptech.glide.load.data.a<Data> rewinder,
            @NonNull Options options,
            int width,
            int height,
            DecodePath.DecodeCallback<ResourceType> decodeCallback,
            List<Throwable> throwables)
            throws GlideException {
        Resource<Transcode> result = null;
        for (int i = 0, size = decodePaths.size(); i < size; i++) {
            DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
            try {
                result = path.decode(rewinder, width, height, options, decodeCallback);
            } catch (GlideException e) {
                // A GlideException only marks this path as failed; other exceptions propagate out
                // of the loop.
                throwables.add(e);
            }
            // A path that returns null without throwing also falls through to the next one.
            if (result != null) {
                break;
            }
        }

        if (result == null) {
            // Copies the list, because load hands the original back to the pool as soon as this
            // returns.
            throw new GlideException(failureMessage, new ArrayList<>(throwables));
        }

        return result;
    }

    @Override
    public String toString() {
        return "LoadPath{"
                + "decodePaths=" + Arrays.toString(decodePaths.toArray())
                + '}';
    }
}
