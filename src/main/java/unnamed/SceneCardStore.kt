package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.Logger

/**
 * The multi-scene floor's hold on its rendered card views (PermanentCardCache's shared card map):
 * released when memory runs low while the board is slid out, when the yoyo switch or the exposed
 * config turns the floor off, and when the owner it is attached to is destroyed.
 */
object SceneCardStore {
    private const val TAG = "SceneCardStore"

    private var owner: LifecycleOwner? = null

    private val destroyObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            if (this@SceneCardStore.owner !== owner) {
                return
            }
            release()
            this@SceneCardStore.owner = null
        }
    }

    fun attach(lifecycleOwner: LifecycleOwner) {
        if (owner === lifecycleOwner) {
            return
        }
        owner = lifecycleOwner
        MainThreadUtils.runOnMainThread {
            lifecycleOwner.lifecycle.addObserver(destroyObserver)
        }
    }

    fun release() {
        Logger.i(TAG, "HIBOARD_SCENE_DATA release scene card views")
        PermanentCardCache.clearCardCache(true)
    }
}
