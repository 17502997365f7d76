/*
 * Glide model loader that fetches any GlideUrl through an OkHttp Call.Factory. Its nested factory
 * hands out loaders that all share that one call factory.
 */
package unnamed

import java.io.InputStream
import okhttp3.Call
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/**
 *  Adapts a [Call.Factory] to the [ModelLoader] interface.
 */
class OkHttpUrlLoader(private val callFactory: Call.Factory) :
    ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // Each load gets a fresh OkHttpStreamFetcher, and the GlideUrl itself serves as the cache
        // key.
        return ModelLoader.LoadData(model, OkHttpStreamFetcher(callFactory, model))
    }

    override fun handles(url: GlideUrl): Boolean {
        // Accepts every URL, so this loader takes all GlideUrl models it is registered for.
        return true
    }

    /**
     * Factory for [OkHttpUrlLoader]s.
     */
    class Factory(/**
         * The client to use.
         */
        private val callFactory: Call.Factory
    ) : Converter<GlideUrl, InputStream> {

        companion object

        override fun release() {
            // Do nothing.
        }

        override fun createHolder(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return OkHttpUrlLoader(callFactory)
        }
    }
}
