/*
 * Replays an animator set five times, 1250 ms apart, by reposting itself on the given handler
 * while the shared counter is below five.
 */
package unnamed

import android.animation.AnimatorSet
import android.os.Handler

import com.hihonor.servicecore.utils.Logger

import kotlin.jvm.internal.Ref

class RepeatAnimationRunnable(
    private val count: Ref.IntRef,
    private val arrowsAnimSet: AnimatorSet,
    private val handler: Handler,
) : Runnable {
    override fun run() {
        if (count.element < 5) {
            arrowsAnimSet.start()
            count.element++
            Logger.d("LittleVideoDetailAdAnimatorHelper", "count = ${count.element}")
            handler.postDelayed(this, 1250L)
        }
    }
}
