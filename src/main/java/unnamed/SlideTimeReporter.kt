package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * The library's slide-in start time, cold (status "0", the first slide of the process) or hot
 * ("1"), kept for the library's data timeline.
 */
object SlideTimeReporter {
    @Volatile
    private var coldSlideIn = false

    fun setColdSlideIn(cold: Boolean) {
        coldSlideIn = cold
    }

    fun reportSlideTime(time: String, status: String) {
        Logger.i("SlideTimeReporter", "library slide time $time status $status cold $coldSlideIn")
    }
}
