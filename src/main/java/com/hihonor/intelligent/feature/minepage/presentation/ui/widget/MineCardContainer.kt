/*
 * Card container for the mine page that gives touch feedback by shrinking and restoring either the
 * whole card or one of its placeholder slots. It also stops focus and flash animations when
 * touched. Every touch event first goes to press handling, but only when LiteOsUtil.isLowLoad() is
 * true. Press handling picks a target from the first child (a CardBaseContainer) and scales it
 * down on ACTION_DOWN and back on release. After that the focus state is updated and the event
 * goes to CardView. Scaling the whole card uses paired scaleX/scaleY AnimatorSets with a spring
 * interpolator. A single slot uses one ObjectAnimator on the scale property. Animation parameters
 * come lazily from a registered scene, with the constants below as fallbacks.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.contentcard.cardbase.ui.PlaceHolderView
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AnimInterpolators
import unnamed.AnimScene
import unnamed.BooleanFlagStore
import unnamed.CardHolderViews
import unnamed.FocusAnimation
import unnamed.LiteOsUtil
import unnamed.MineFocusController
import unnamed.ScaleXProperty
import unnamed.SceneRegistry
import unnamed.ScrollBackInterpolator
import unnamed.getAnimParam

class MineCardContainer
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  CardView(context, attrs, defStyleAttr) {

  companion object {
    /**
     * Fallbacks used when the scene is null or has no value: SCALE_DIFF is in dp, ANIM_DURATION in
     * ms, and STIFFNESS and DAMPING feed the spring interpolator.
     */
    private const val SCALE_DIFF = 12f
    private const val ANIM_DURATION = 250L
    private const val STIFFNESS = 410f
    private const val DAMPING = 38f
    private const val TAG = "MineCardContainer"
  }

  private val animTag = "anim_hiboard_press_card"
  private val shadowLayoutTag = "hnShadowLayoutImpl"
  private val pressCardName = "pressCard"

  private val scale = ScaleXProperty("scale")
  // May be null; every parameter below then falls back to its constant.
  private val scene by
    lazy { SceneRegistry.getOrCreateScene(animTag) }

  // How many dp the target shrinks in width. Example: width 400 px and dp2px(12) = 36 gives a
  // press scale of 364 / 400 = 0.91.
  private val scaleDiff by
    lazy {
      return@lazy scene?.let {
        getAnimParam<Float>(it, shadowLayoutTag, pressCardName, "scaleDiff", AnimScene.ValueType.TYPE_FLOAT)
      } ?: SCALE_DIFF
    }
  // The scene stores this as an Int; it is widened to Long for the animators.
  private val duration by
    lazy {
      return@lazy scene?.let {
        getAnimParam<Int>(it, shadowLayoutTag, pressCardName, "duration", AnimScene.ValueType.TYPE_INT)
      }?.toLong() ?: ANIM_DURATION
    }
  private val springInterpolator by
    lazy {
      return@lazy ScrollBackInterpolator(
        scene?.let {
          getAnimParam<Float>(it, shadowLayoutTag, pressCardName, "stiffness", AnimScene.ValueType.TYPE_FLOAT)
        } ?: STIFFNESS,
        scene?.let {
          getAnimParam<Float>(it, shadowLayoutTag, pressCardName, "damping", AnimScene.ValueType.TYPE_FLOAT)
        } ?: DAMPING,
      )
    }
  // Both sets are replaced by new instances on each press or release, after the old ones are
  // cancelled with their listeners removed.
  private var upAnimatorSet = AnimatorSet()
  private var downAnimatorSet = AnimatorSet()
  private val focusController by lazy { MineFocusController.getInstance() }
  // Written by selectTargetCard on every event; updateTouchState reads it on ACTION_DOWN.
  var targetView: View? = null
  // The view actually shrunk on ACTION_DOWN, so the release or drag restore acts on the same view
  // even if targetView changed later.
  private var touchTarget: View? = null
  // True when a placeholder slot was hit, which picks the single-view scale path; false picks the
  // whole-card animator sets.
  var isClickMineSingleCard: Boolean = true
  var focusAnim: FocusAnimation? = null
  // Set when animateDown starts; animateUp turns it into pressDuration.
  private var pressStartTime = 0L
  private var pressDuration = 0L

  // Consuming every event lets this container keep getting the rest of a gesture after
  // ACTION_DOWN.
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    return true
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (LiteOsUtil.isLowLoad()) {
      handlePressEvent(ev)
    }
    updateFocusState(ev)
    return super.dispatchTouchEvent(ev)
  }

  private fun handlePressEvent(event: MotionEvent) {
    val cardContainer = getChildAt(0) as? CardBaseContainer
    val placeHolderView1 = cardContainer?.getChildAt(0)
    val placeHolderView2 = cardContainer?.getChildAt(1)
    val placeHolderView3 = cardContainer?.getChildAt(2)
    selectTargetCard(
      event,
      CardHolderViews(placeHolderView1, placeHolderView2, placeHolderView3),
      cardContainer,
    )
    // Target selection runs before the state update, so ACTION_DOWN already sees the target chosen
    // for this event.
    updateTouchState(event)
  }

  private fun updateTouchState(event: MotionEvent) {
    when (event.action) {
      // The whole card shrinks through animateDown(this); a slot shrinks through scaleDownView.
      MotionEvent.ACTION_DOWN -> {
        if (!isClickMineSingleCard) {
          animateDown(this)
          touchTarget = this
        } else {
          scaleDownView(targetView)
          touchTarget = targetView
        }
      }
      MotionEvent.ACTION_MOVE -> {
        val recyclerView = parent as? RecyclerView
        // Restoring during a move happens only when the parent RecyclerView's item animator is
        // running, this card is not tagged as dragging, and it is still shrunk on either axis; any
        // other move does nothing.
        val useDraggingAnimation =
          if (recyclerView != null) {
            recyclerView.itemAnimator?.isRunning == true &&
              "true" != getTag(R.id.tag_dragging_view) &&
              (scaleX < 1f || scaleY < 1f)
          } else {
            false
          }
        if (useDraggingAnimation && !isClickMineSingleCard) {
          animateUp(touchTarget)
          return
        }
        if (useDraggingAnimation) {
          scaleUpView(touchTarget)
          return
        }
        return
      }
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        // While BooleanFlagStore.isEnabled() is true, release does not scale the target back.
        if (!BooleanFlagStore.isEnabled()) {
          if (!isClickMineSingleCard) {
            animateUp(touchTarget)
          } else {
            scaleUpView(touchTarget)
          }
        }
      }
    }
  }

  private fun selectTargetCard(
    event: MotionEvent,
    holderViews: CardHolderViews,
    clickContainer: CardBaseContainer?,
  ) {
    when {
      // ACTION_CANCEL keeps the target and flag from earlier events, so the release branch still
      // restores the view shrunk on ACTION_DOWN.
      event.action == MotionEvent.ACTION_CANCEL -> {
        Logger.d(TAG, "getPosition ACTION_CANCEL")
      }
      // A STYLE_3 card is always pressed as a whole, wherever the touch lands.
      clickContainer?.getCardStyle() == CardStyle.STYLE_3 -> {
        targetView = clickContainer
        isClickMineSingleCard = false
      }
      // Slots are tested in order, and the first whose bounds contain the point wins. A point on
      // no slot, or with a zero or negative coordinate, falls back to the whole container.
      event.x > 0 && event.y > 0 -> {
        if (isTouchInside(event, holderViews.placeHolderView1)) {
          targetView = holderViews.placeHolderView1
          isClickMineSingleCard = true
        } else if (isTouchInside(event, holderViews.placeHolderView2)) {
          targetView = holderViews.placeHolderView2
          isClickMineSingleCard = true
        } else if (isTouchInside(event, holderViews.placeHolderView3)) {
          targetView = holderViews.placeHolderView3
          isClickMineSingleCard = true
        } else {
          targetView = clickContainer
          isClickMineSingleCard = false
        }
      }
      else -> {
        targetView = clickContainer
        isClickMineSingleCard = false
      }
    }
  }

  // Edges count as inside; a null view never matches. The event's coordinates are compared
  // directly with the view's left, top, right and bottom.
  private fun isTouchInside(event: MotionEvent, view: View?): Boolean {
    return view != null &&
      event.x >= view.left &&
      event.x <= view.right &&
      event.y >= view.top &&
      event.y <= view.bottom
  }

  private fun scaleDownView(view: View?) {
    // A null view gets an end scale of 1. The start is the current scaleX, so an interrupted
    // animation goes on from where it is without a jump.
    val scaleEnd = view?.let { (it.width - DensityUtils.dp2px(scaleDiff)).toFloat() / it.width } ?: 1f
    val animator =
      ObjectAnimator.ofFloat<View>(view, scale, view?.scaleX ?: 0f, scaleEnd).setDuration(duration)
    animator.interpolator = AnimInterpolators.scaleInterpolator()
    animator.start()
  }

  private fun scaleUpView(view: View?) {
    val animator = ObjectAnimator.ofFloat<View>(view, scale, view?.scaleX ?: 0f, 1f).setDuration(duration)
    animator.interpolator = AnimInterpolators.scaleInterpolator()
    animator.start()
  }

  // A clock that moved backwards would give a negative elapsed time, which is clamped to 0.
  fun elapsedSince(startTime: Long): Long {
    val duration = System.currentTimeMillis() - startTime
    return if (duration > 0) duration else 0L
  }

  fun animateDown(viewTarget: View?) {
    // The pending release animation is stopped first so it cannot fight the new shrink. Listeners
    // are removed before cancel, so no cancel callback is logged.
    upAnimatorSet.removeAllListeners()
    upAnimatorSet.cancel()
    pressStartTime = System.currentTimeMillis()
    // The end scale is always worked out from this container's width, whatever view is passed in.
    val end = (width.toFloat() - DensityUtils.dp2px(scaleDiff)) / width
    val scaleX: ObjectAnimator =
      ObjectAnimator.ofFloat(viewTarget, "scaleX", viewTarget?.scaleX ?: 1f, end)
    val scaleY: ObjectAnimator =
      ObjectAnimator.ofFloat(viewTarget, "scaleY", viewTarget?.scaleY ?: 1f, end)
    downAnimatorSet.removeAllListeners()
    downAnimatorSet.cancel()
    downAnimatorSet = AnimatorSet()
    downAnimatorSet.play(scaleX).with(scaleY)
    downAnimatorSet.interpolator = springInterpolator
    downAnimatorSet.duration = duration
    downAnimatorSet.addListener(
      object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorDown onAnimationStart")
        }

        override fun onAnimationEnd(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorDown onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorDown onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorDown onAnimationRepeat")
        }
      }
    )
    downAnimatorSet.start()
  }

  fun animateUp(viewTarget: View?) {
    // The release lasts as long as the press did, capped at duration. Example: a 100 ms press with
    // a 250 ms duration restores in 100 ms, and a 600 ms hold restores in 250 ms.
    pressDuration = elapsedSince(pressStartTime)
    if (pressDuration > duration) {
      pressDuration = duration
    }
    Logger.d(TAG, "CardContainerLayout animatorDown onAnimationEnded $pressDuration")
    // Stops a shrink still running so both sets never animate the same properties at once.
    downAnimatorSet.removeAllListeners()
    downAnimatorSet.cancel()
    val scaleX: ObjectAnimator =
      ObjectAnimator.ofFloat(viewTarget, "scaleX", viewTarget?.scaleX ?: 1f, 1f)
    val scaleY: ObjectAnimator =
      ObjectAnimator.ofFloat(viewTarget, "scaleY", viewTarget?.scaleY ?: 1f, 1f)
    upAnimatorSet.removeAllListeners()
    upAnimatorSet.cancel()
    upAnimatorSet = AnimatorSet()
    upAnimatorSet.play(scaleX).with(scaleY)
    upAnimatorSet.interpolator = springInterpolator
    upAnimatorSet.duration = pressDuration
    upAnimatorSet.addListener(
      object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorUp onAnimationStart ")
        }

        override fun onAnimationEnd(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorUp onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorUp onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
          Logger.d(TAG, "CardContainerLayout animatorUp onAnimationRepeat")
        }
      }
    )
    upAnimatorSet.start()
  }

  private fun updateFocusState(event: MotionEvent) {
    // An active focus animation, or a touch the controller claims, ends that focus animation and
    // tells the controller. The placeholder flash check is then skipped for this event.
    if (focusAnim != null || focusController.onTouchedContainer(this)) {
      // True when no press target was recorded or the target was a slot rather than this whole
      // container.
      val isTouchCurrentTarget = touchTarget == null || touchTarget != this
      focusAnim?.cancel(isTouchCurrentTarget)
      focusAnim = null
      focusController.onTouchCancel(true)
      return
    }
    // Without a CardBaseContainer first child there are no slots to check.
    val cardContainer = (getChildAt(0) as? CardBaseContainer) ?: return
    // Only the first child under the touch point is considered.
    for (view in cardContainer.children) {
      if (isTouchInside(event, view)) {
        val holderView = view as? PlaceHolderView
        if (holderView?.isFlashAnimating() == true) {
          // A flashing slot under the finger stops flashing, and the controller is told with
          // false, unlike the focus case above.
          holderView.cancelFlashAnimation()
          focusController.onTouchCancel(false)
        }
        break
      }
    }
  }
}
