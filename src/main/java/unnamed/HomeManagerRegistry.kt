package unnamed

import javax.inject.Provider

/** The magic library's home component: hands the holder one home manager of its module, made on first use. */
class HomeManagerRegistry private constructor(private val module: ComponentFactory) {

    private val homeManager by lazy { module.createService() }

    fun register(holder: HomeManagerProvider) {
        holder.homeManager = Provider { homeManager }
    }

    companion object {
        @JvmStatic
        fun create(): HomeManagerRegistry = HomeManagerRegistry(ComponentFactory())
    }
}
