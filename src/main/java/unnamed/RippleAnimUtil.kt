/*
 * Runs a ripple animation from an anchor view across a group of views. Views are tracked through
 * weak references, so tracking does not keep them alive, and cleared references are pruned before
 * each ripple. Radius, amplitude, velocity and duration are read lazily from an animation scene
 * config, separately for big and small cards, with hard-coded fallbacks when a read fails.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference
import com.hihonor.servicecore.utils.Logger

object RippleAnimUtil {
    /**
     * Java-facing accessor that returns the object itself.
     */
    @JvmStatic
    val instance: RippleAnimUtil
        get() = this

    /**
     * Created from the app context the first time any ripple parameter is needed.
     */
    private val animConfig: AnimScene by lazy {
        AnimScene(AppContext2.getContext(), "anim_hihoard_card_drag_end_ripple_far")
    }

    /**
     * Each parameter is read once; when readConfig gives null, the hard-coded value is used and
     * kept for the object's lifetime.
     */
    private val bigImpactRadius: Int by lazy {
        readConfig<Int>(animConfig, "card_big", "ripple", "impactRadius", AnimScene.AnimType.TYPE_INT)
            ?: 1600
    }

    private val smallImpactRadius: Int by lazy {
        readConfig<Int>(animConfig, "card_small", "ripple", "impactRadius", AnimScene.AnimType.TYPE_INT)
            ?: 850
    }

    private val bigAmplitude: Float by lazy {
        readConfig<Float>(animConfig, "card_big", "ripple", "amplitudeCoefficient", AnimScene.AnimType.TYPE_FLOAT)
            ?: 30f
    }

    private val smallAmplitude: Float by lazy {
        readConfig<Float>(animConfig, "card_small", "ripple", "amplitudeCoefficient", AnimScene.AnimType.TYPE_FLOAT)
            ?: 30f
    }

    private val bigVelocity: Float by lazy {
        readConfig<Float>(animConfig, "card_big", "ripple", "velocity", AnimScene.AnimType.TYPE_FLOAT)
            ?: 2f
    }

    private val smallVelocity: Float by lazy {
        readConfig<Float>(animConfig, "card_small", "ripple", "velocity", AnimScene.AnimType.TYPE_FLOAT)
            ?: 1.5f
    }

    private val bigDuration: Int by lazy {
        readConfig<Int>(animConfig, "card_big", "ripple", "duration", AnimScene.AnimType.TYPE_INT)
            ?: 700
    }

    private val smallDuration: Int by lazy {
        readConfig<Int>(animConfig, "card_small", "ripple", "duration", AnimScene.AnimType.TYPE_INT)
            ?: 650
    }

    /**
     * Weak entries whose views have been collected are removed at the start of startRipple.
     */
    private val viewRefs = ArrayList<WeakReference<View>>()

    fun trackView(view: View?) {
        if (view == null) return
        // Skips a view that is already tracked, found by a linear scan comparing with ==.
        if (viewRefs.firstOrNull { it.get() == view } == null) {
            viewRefs.add(WeakReference(view))
        }
    }

    fun untrackView(view: View?) {
        if (view == null) return
        viewRefs.removeAll { it.get() == view }
    }

    /**
     * Chooses the target views and the big- or small-card parameters, then starts a new
     * RippleAnimator on each call.
     */
    fun startRipple(
        anchorView: View,
        isBigCard: Boolean = false,
        excludedViews: List<View>? = null,
        externalViews: Set<View>? = null
    ) {
        clearClearedViews()
        val viewsToAnimate = ArrayList<View>()
        // A non-null excludedViews list is animated exactly as given and replaces the tracked
        // views entirely.
        if (excludedViews != null) {
            viewsToAnimate.addAll(excludedViews)
        } else {
            // Otherwise the live tracked views are used, minus any contained in externalViews.
            val internalViews = viewRefs
                .mapNotNull { ref ->
                    ref.get()?.takeIf { externalViews?.contains(it) != true }
                }
            viewsToAnimate.addAll(internalViews)
        }

        val animator = RippleAnimator(anchorView, viewsToAnimate)
        val impactRadius = if (isBigCard) bigImpactRadius else smallImpactRadius
        val amplitude = if (isBigCard) bigAmplitude else smallAmplitude
        val velocity = if (isBigCard) bigVelocity else smallVelocity
        val duration = if (isBigCard) bigDuration else smallDuration
        animator.setImpactRadius(impactRadius)
        animator.setAmplitude(amplitude)
        animator.setDuration(duration.toLong())
        animator.setVelocity(velocity)
        animator.start()
    }

    private fun clearClearedViews() {
        viewRefs.removeAll { it.get() == null }
    }

    /**
     * Returns null instead of throwing when the parameter is invalid, so the lazy fallbacks apply;
     * other exceptions still propagate.
     */
    private fun <T> readConfig(
        config: AnimScene,
        group: String,
        module: String,
        key: String,
        type: AnimScene.AnimType
    ): T? {
        return try {
            config.getParameter<T>(group, module, key, type)
        } catch (e: ParameterInvalidException) {
            Logger.e("RippleAnimUtil", "ParameterInvalidException  $key:%s", e)
            null
        }
    }
}
