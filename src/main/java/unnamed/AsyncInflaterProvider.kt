package unnamed

import android.os.Looper
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * The feed's shared async inflater, which the channel-card preload uses. It is built on first use
 * on a thread with a looper (its results come back on that thread); without a looper there is none.
 */
object AsyncInflaterProvider {
    private var inflater: AsyncLayoutInflater? = null

    val asyncLayoutInflater: AsyncLayoutInflater?
        get() = inflater ?: Looper.myLooper()?.let {
            AsyncLayoutInflater(serviceCoreGlobalContext).also { created -> inflater = created }
        }
}
