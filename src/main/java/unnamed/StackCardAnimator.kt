/*
 * Builds and plays the animation that settles a card stack after a drag on a HiBoardStackView. The
 * constructor stores the stack view, adapter, direction code and drag offsets, then calls
 * createAnimatorSet. That method uses the signs of the two offsets and the direction code to pick
 * one create*Animator builder, through addExitAnimations or addOffsetAnimations. Each builder
 * looks up the adapter's views at positions 0 and 1 and fills a fresh AnimatorSet, which is nested
 * into the single outer animatorSet. Callers then call start, or cancelAnimation to stop it; the
 * instance itself is the outer set's listener.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import kotlin.math.abs

open class StackCardAnimator(
    stackView: HiBoardStackView?,
    viewHolder: RecyclerView.ViewHolder?,
    direction: Int,
    adapter: HiBoardStackViewAdapter?,
    deltaX: Float,
    deltaY: Float
) : Animator.AnimatorListener {
    /**
     * Outer set played by start and stopped by cancelAnimation. It is filled once in init and
     * never rebuilt, so a new drag needs a new StackCardAnimator.
     */
    private val animatorSet = AnimatorSet()
    /**
     * Set only by cancelAnimation and never cleared; it turns true even if the set had not
     * started.
     */
    var isCancelled = false
        private set
    private val adapter: HiBoardStackViewAdapter?
    private val stackView: HiBoardStackView?

    var isDragging = false
    private val offsetX: Float
    private val offsetY: Float
    private val swipeType: Int
    val viewHolder: RecyclerView.ViewHolder?

    init {
        this.stackView = stackView
        this.viewHolder = viewHolder
        swipeType = direction
        this.adapter = adapter
        offsetX = deltaX
        offsetY = deltaY
        // Runs after every field above is assigned, because createAnimatorSet reads offsetX,
        // offsetY, swipeType, adapter and stackView. The adapter views are therefore looked up
        // now, at construction, not when start is called.
        animatorSet.playTogether(createAnimatorSet())
        animatorSet.addListener(this)
    }

    /**
     * Cancels first and flags second, so listener callbacks fired from inside cancel still see
     * isCancelled as false.
     */
    fun cancelAnimation() {
        animatorSet.cancel()
        isCancelled = true
    }

    /**
     * Routes on the offsets, using a local set that shadows the field. For example, offsetX 0 with
     * offsetY -30 reaches the exit path, and offsetX -50 with offsetY 0 reaches the offset path.
     * When both offsets are zero, both calls run, but the offset path adds nothing for offsetX 0.
     * When both are nonzero, the returned set is empty.
     */
    fun createAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        if (offsetX == 0.0f) {
            addExitAnimations(animatorSet)
        }
        if (offsetY == 0.0f) {
            addOffsetAnimations(animatorSet)
        }
        return animatorSet
    }

    /**
     * Chosen for offsetY > 0 with SWIPE_RIGHT. The setup block moves the view at position 0 up by
     * its height plus the stack's top padding. It brings the view at position 1 to translationY 0
     * and scale 1 with alpha argument 1, all with 400, 0 and the default interpolator.
     */
    fun createTopExitAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)
        val NORMAL = AnimInterpolators.defaultInterpolator()
        // The block yields the setup lambda rather than running it
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                // For example, a 600 px high view in a stack with paddingTop 40 gives moveDistance
                // 640, so the target translationY is -640. A null stackView counts as zero
                // padding.
                val moveDistance =
                    topView.height + (stackView?.paddingTop ?: 0)
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        topView,
                        topView.translationY,
                        (-moveDistance).toFloat(),
                        400,
                        0,
                        NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        aboveTopView,
                        aboveTopView.translationY,
                        0f,
                        400,
                        0,
                        NORMAL))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        aboveTopView,
                        aboveTopView.getScaleX(),
                        1f,
                        400,
                        0,
                        NORMAL))
                animatorSet.playTogether(
                    AnimationFactory.createSetterAnimator(
                        aboveTopView,
                        aboveTopView.alpha,
                        1f,
                        400,
                        0,
                        NORMAL))
            }
        }
        return animatorSet
    }

    /**
     * The setup block returns the view at position 0 to translationX 0 and scale 1. It sets the
     * view at position 1 to translationY 0, scale 0.9 and alpha argument 0.6, each with 150, 0 and
     * the default interpolator.
     */
    fun createSlideRightAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)

        val NORMAL = AnimInterpolators.defaultInterpolator()
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                animatorSet.playTogether(
                    AnimationFactory.createTranslationXAnimator(
                        topView,
                        topView.translationX,
                        0f,
                        150,
                        0,
                        NORMAL)
                )
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        topView,
                        topView.scaleX,
                        1f,
                        150,
                        0,
                        NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        aboveTopView,
                        aboveTopView.translationY,
                        0f,
                        150,
                        0,
                        NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        aboveTopView, aboveTopView.scaleX, 0.9f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createSetterAnimator(
                        aboveTopView,
                        aboveTopView.alpha,
                        0.6f,
                        150,
                        0,
                        NORMAL
                    ))
            }
        }
        return animatorSet
    }

    /**
     * Chosen for offsetX < 0 with SWIPE_RIGHT, and gives the same motion as createRestoreAnimator,
     * as a new set per call.
     */
    fun createDismissRightAnimator(): AnimatorSet {
        return createSlideRightAnimator()
    }

    /**
     * Reached for any direction code when offsetX > 0, since addOffsetAnimations does not check
     * swipeType in that branch.
     */
    fun createRestoreAnimator(): AnimatorSet {
        return createSlideRightAnimator()
    }

    /**
     * Same body as createFadeInAnimator. The view at position 0 goes to translationY 0 and scale
     * 1; the view at position 1 goes to translationY 0, scale 0.9 and alpha argument 0.6, over
     * 150. Chosen for offsetY <= 0 with SWIPE_RIGHT.
     */
    fun createReturnAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)

        val NORMAL = AnimInterpolators.defaultInterpolator()
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        topView, topView.translationY, 0f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        topView, topView.scaleX, 1f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        aboveTopView,
                        aboveTopView.translationY,
                        0f,
                        150,
                        0,
                        NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        aboveTopView, aboveTopView.scaleX, 0.9f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createSetterAnimator(
                        aboveTopView, aboveTopView.alpha, 0.6f, 150, 0, NORMAL
                    ))
            }
        }
        return animatorSet
    }

    /**
     * Chosen for offsetY > 0 with SWIPE_VERTICAL; it differs from createReturnAnimator only in the
     * path that selects it.
     */
    fun createFadeInAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)
        val NORMAL = AnimInterpolators.defaultInterpolator()
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        topView, topView.translationY, 0f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        topView, topView.scaleX, 1f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        aboveTopView,
                        aboveTopView.translationY,
                        0f,
                        150,
                        0,
                        NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        aboveTopView, aboveTopView.scaleX, 0.9f, 150, 0, NORMAL
                    ))
                animatorSet.playTogether(
                    AnimationFactory.createSetterAnimator(
                        aboveTopView, aboveTopView.alpha, 0.6f, 150, 0, NORMAL
                    ))
            }
        }
        return animatorSet
    }

    /**
     * Chosen for offsetX < 0 with SWIPE_VERTICAL. The view at position 0 is sent left by its width
     * plus the stack's left padding. The view at position 1 goes to translationY 0 and scale 1,
     * with timing and alpha target that depend on the adapter's cardCount.
     */
    fun createSwipeLeftAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)

        val NORMAL = AnimInterpolators.defaultInterpolator()
        val FAST_OUT_SLOW_IN = AnimInterpolators.fastOutSlowIn()
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                val moveDistance = topView.width + (stackView?.paddingLeft ?: 0)
                // Skips the horizontal animator when the view is already at least moveDistance
                // away. For example, width 1000 and paddingLeft 24 give 1024: a translationX of
                // -1100 adds nothing, while -300 animates from -300 to -1024.
                if (abs(topView.translationX) < abs(
                        -moveDistance)) {
                    animatorSet.playTogether(
                        AnimationFactory.createTranslationXAnimator(
                            topView,
                            topView.translationX,
                            (-moveDistance).toFloat(),
                            400,
                            0,
                            NORMAL))
                }
                // A null adapter counts as 0 here and takes the else branch. With more than two
                // cards, the next view gets alpha argument 1 over 400 with the default
                // interpolator.
                if ((adapter?.cardCount ?: 0) > 2) {
                    animatorSet.playTogether(
                        AnimationFactory.createTranslationYAnimator(
                            aboveTopView,
                            aboveTopView.translationY,
                            0f,
                            400,
                            0,
                            NORMAL
                        ))
                    animatorSet.playTogether(
                        AnimationFactory.createScaleAnimator(
                            aboveTopView,
                            aboveTopView.scaleX,
                            1f,
                            400,
                            0,
                            NORMAL
                        ))
                    animatorSet.playTogether(
                        AnimationFactory.createSetterAnimator(
                            aboveTopView,
                            aboveTopView.alpha,
                            1f,
                            400,
                            0,
                            NORMAL
                        ))
                } else {
                    // With two cards or fewer, this branch uses 500 with FAST_OUT_SLOW_IN and an
                    // alpha argument of 0 instead of 1.
                    animatorSet.playTogether(
                        AnimationFactory.createTranslationYAnimator(
                            aboveTopView,
                            aboveTopView.translationY,
                            0f,
                            500,
                            0,
                            FAST_OUT_SLOW_IN)
                    )
                    animatorSet.playTogether(
                        AnimationFactory.createScaleAnimator(
                            aboveTopView,
                            aboveTopView.scaleX,
                            1f,
                            500,
                            0,
                            FAST_OUT_SLOW_IN
                        ))
                    animatorSet.playTogether(
                        AnimationFactory.createSetterAnimator(
                            aboveTopView, aboveTopView.alpha, 0f, 500, 0, FAST_OUT_SLOW_IN
                        ))
                }
            }
        }
        return animatorSet
    }

    /**
     * Chosen for offsetY <= 0 with SWIPE_VERTICAL, including when both offsets are zero. It
     * mirrors createTopExitAnimator with 200 instead of 400. Like createSwipeLeftAnimator, it
     * skips moving the view at position 0 when that view is already moveDistance or further from
     * 0.
     */
    fun createSwipeUpAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val topItemView = adapter?.findItemViewAt(0)
        val aboveTopItemView = adapter?.findItemViewAt(1)

        val NORMAL = AnimInterpolators.defaultInterpolator()
        withNonNull(
            topItemView, aboveTopItemView
        ) { topView: View, aboveTopView: View ->
            {
                val moveDistance = topView.height + (stackView?.paddingTop ?: 0)
                if (abs(topView.translationY) < abs(
                        -moveDistance)) {
                    animatorSet.playTogether(
                        AnimationFactory.createTranslationYAnimator(
                            topView,
                            topView.translationY,
                            (-moveDistance).toFloat(),
                            200,
                            0,
                            NORMAL))
                }
                animatorSet.playTogether(
                    AnimationFactory.createTranslationYAnimator(
                        aboveTopView,
                        aboveTopView.translationY,
                        0f,
                        200,
                        0,
                        NORMAL))
                animatorSet.playTogether(
                    AnimationFactory.createScaleAnimator(
                        aboveTopView,
                        aboveTopView.scaleX,
                        1f,
                        200,
                        0,
                        NORMAL))
                animatorSet.playTogether(
                    AnimationFactory.createSetterAnimator(
                        aboveTopView,
                        aboveTopView.alpha,
                        1f,
                        200,
                        0,
                        NORMAL))
            }
        }
        return animatorSet
    }

    /**
     * Handles drags with zero horizontal offset. offsetY > 0 picks createFadeInAnimator for
     * SWIPE_VERTICAL and createTopExitAnimator for SWIPE_RIGHT; otherwise it picks
     * createSwipeUpAnimator or createReturnAnimator.
     */
    fun addExitAnimations(animatorSet: AnimatorSet) {
        if (offsetY > 0.0f) {
            if (swipeType == SWIPE_VERTICAL) {
                animatorSet.playTogether(createFadeInAnimator())
            }
            if (swipeType == SWIPE_RIGHT) {
                animatorSet.playTogether(createTopExitAnimator())
            }
        } else {
            if (swipeType == SWIPE_VERTICAL) {
                animatorSet.playTogether(createSwipeUpAnimator())
            }
            if (swipeType == SWIPE_RIGHT) {
                animatorSet.playTogether(createReturnAnimator())
            }
        }
    }

    /**
     * Handles drags with zero vertical offset. offsetX > 0 restores for any direction; offsetX < 0
     * swipes left for SWIPE_VERTICAL or dismisses for SWIPE_RIGHT; offsetX 0 adds nothing.
     */
    fun addOffsetAnimations(animatorSet: AnimatorSet) {
        if (offsetX > 0.0f) {
            animatorSet.playTogether(createRestoreAnimator())
        }
        if (offsetX < 0.0f) {
            if (swipeType == SWIPE_VERTICAL) {
                animatorSet.playTogether(createSwipeLeftAnimator())
                // Runs from init, so the listener hears onSwipeClearStackView while the animator
                // is being built, before start. A null adapter becomes Int.MAX_VALUE here, unlike
                // the 0 used in createSwipeLeftAnimator, so no callback is made without an
                // adapter.
                if ((adapter?.cardCount ?: Int.MAX_VALUE) <= 2 && this.stackView != null) {
                    this.stackView.listener?.onSwipeClearStackView()
                }
            }
            if (swipeType == SWIPE_RIGHT) {
                animatorSet.playTogether(createDismissRightAnimator())
            }
        }
    }

    /**
     * Plays the tree fixed in init; the offsets and views are not re-read here.
     */
    fun start() {
        animatorSet.start()
    }

    /**
     * Registered on the outer set in init. The bodies are empty, and these overrides stay open in
     * this open class, so subclasses can react to the set's lifecycle.
     */
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    companion object {
        /**
         * Compared with the constructor's direction argument; a code equal to neither value
         * selects no builder.
         */
        private const val SWIPE_RIGHT = 4
        private const val SWIPE_VERTICAL = 2
    }
}
