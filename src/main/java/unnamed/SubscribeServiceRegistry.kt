package unnamed

/** The magic library's subscribe component: hands the holder one data dispatcher of its module, made on first use. */
class SubscribeServiceRegistry private constructor(private val module: ProviderFactory2) {

    private val dataHandler by lazy { module.create() }

    fun register(holder: SubscribeServiceHolder) {
        holder.dataProvider = Provider5 { dataHandler }
    }

    companion object {
        @JvmStatic
        fun create(): SubscribeServiceRegistry = SubscribeServiceRegistry(ProviderFactory2())
    }
}
