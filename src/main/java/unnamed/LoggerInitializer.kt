package unnamed

import com.hihonor.servicecore.utils.Logger
import androidx.lifecycle.Lifecycle

class LoggerInitializer : Lifecycle {

    override fun initLogger() {
        // Referencing the companion reads a static field of Logger, which forces the Logger class
        // to initialize.
        Logger.Companion
    }

    override fun isEnabled(): Boolean {
        return true
    }

    companion object
}
