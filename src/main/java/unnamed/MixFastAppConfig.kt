package unnamed

/** The fast-app mix strategy (0: no mixing), as [TrackConfigHolder] reads it from the config. */
object MixFastAppConfig {

    @get:JvmName("instanceValue")
    val instance: MixFastAppConfig
        get() = this

    @get:JvmName("mixStrategyValue")
    val mixStrategy: Int
        get() = getMixStrategy()

    fun getMixStrategy(): Int = TrackConfigHolder.getMixStrategy()

    /** The poll interval of the mixed strategy (FastAppAdapter's resource requests). */
    val intervalMillis: Long
        get() = TrackConfigHolder.getIntervalMillis()
}
