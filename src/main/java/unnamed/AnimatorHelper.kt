/*
 * Builds view animations and activity launch options. startDragMoveRebound plays three animators
 * together (translation X, translation Y and scale), each lasting 200 ms and using the same bezier
 * curve from createInterpolator, and reports their progress through AnimatorCallbackListener. For
 * launches, getStartActivityAnimation prefers the custom enter and exit animations from
 * makeCustomActivityOptions. It falls back to getActivityLaunchOptions, a scale-up from the given
 * view, when the context is missing or building the options throws; that method in turn returns
 * basic options when the view is null. Both option builders pass their options to the same
 * field-setting helpers and to HnFrameworkUtils.setLaunchWindowingMode.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.setBooleanFiled
import com.hihonor.servicecore.utils.setIntFiled

object AnimatorHelper {

    private const val MODULE_NAME = "AnimatorHelper"
    /**
     * All three rebound animators use this duration and play together, so the whole rebound also
     * lasts 200 ms.
     */
    private const val BASE_ANIM_DURATION = 200L

    @JvmField
    val translationXProperty = TranslationXProperty2("translationX")
    @JvmField
    val translationYProperty = TranslationYProperty2("translationY")
    @JvmField
    val scaleProperty = ViewScaleProperty("scale")

    /**
     * 启动拖动移动回弹动画
     */
    fun startDragMoveRebound(view: View, targetScale: Float,translationX: Float,translationY: Float, callback: AnimationCallback2?) {
        Logger.d(
            MODULE_NAME, "dragMoveRebound " +
                    "view.translationX=${view.translationX} " +
                    "view.translationY=${view.translationY}" +
                    " view.scaleX=${view.scaleX}"
        )
        // Each animator starts from the view's current value, so a rebound begun mid-drag
        // continues from where the view is. The targets are the negatives of the arguments:
        // translationX 30 and translationY -12 end at -30 and 12.
        AnimatorSet().apply {
            val translationXAnimator = ObjectAnimator.ofFloat(
                view,
               translationXProperty,
                view.translationX,
                0F - translationX
            ).setDuration(BASE_ANIM_DURATION)
            translationXAnimator.interpolator = createInterpolator()
            val translationYAnimator = ObjectAnimator.ofFloat(
                view,
                translationYProperty,
                view.translationY,
                0F - translationY
            ).setDuration(BASE_ANIM_DURATION)
            translationYAnimator.interpolator = createInterpolator()
            // This animator drives scaleProperty, not alpha, from the current scaleX to
            // targetScale; scaleY is not read as a start value.
            val alphaAnimator = ObjectAnimator.ofFloat(
                view,
                scaleProperty,
                view.scaleX,
                targetScale
            ).setDuration(BASE_ANIM_DURATION)
            alphaAnimator.interpolator = createInterpolator()
            playTogether(translationXAnimator, translationYAnimator, alphaAnimator)
            // The listener is attached before start() so that the callback's onAnimationStart is
            // reached. A null callback is accepted and makes the listener do nothing.
            addListener(AnimatorCallbackListener(callback))
            start()
        }
    }

    /**
     * 普通Activity跳转动画
     */
    fun getStartActivityAnimation(
        context: Context?,
        enterAnim: Int,
        exitAnim: Int,
        animateView: View?
    ): Bundle {
        // With no context, the scale-up from animateView is used instead, or basic options if
        // animateView is also null.
        if (context == null) {
            Logger.w(MODULE_NAME, "getStartActivityAnimation context is null")
            return getActivityLaunchOptions(animateView).toBundle()
        }
        // makeCustomActivityOptions already catches failures of its own field writes, so this
        // catch only sees exceptions from makeCustomAnimation, toBundle or logging. It falls back
        // the same way as a null context.
        return try {
            val options = makeCustomActivityOptions(context, enterAnim, exitAnim).toBundle()
            Logger.d(MODULE_NAME, "getStartActivityAnimation bundle=$options")
            options
        } catch (e: Exception) {
            Logger.e(MODULE_NAME, "getStartActivityAnimation exception= ${e.message}")
            getActivityLaunchOptions(animateView).toBundle()
        }
    }

    /**
     * make Custom Animation
     */
    fun makeCustomActivityOptions(context: Context, enterAnim: Int, exitAnim: Int): ActivityOptions {
        val options = ActivityOptions.makeCustomAnimation(
            context,
            enterAnim,
            exitAnim
        )
        // These steps are best effort: any exception is logged and the options from
        // makeCustomAnimation are still returned, possibly with only some of the changes applied.
        try {
            setBooleanFiled(
                options,
                ActivityOptions::class.java,
                "mOverrideTaskTransition",
                true
            )
            setIntFiled(
                options,
                ActivityOptions::class.java,
                "mSplashScreenStyle",
                1
            )
            HnFrameworkUtils.setLaunchWindowingMode(options, 1, context)
            Logger.d(MODULE_NAME, "getStartActivityAnimation options=$options")
        } catch (e: Exception) {
            Logger.e(MODULE_NAME, "makeCustomAnimation exception= ${e.message}")
        }
        return options
    }

    /**
     * 获取 Activity 启动动画
     */
    fun getActivityLaunchOptions(view: View?): ActivityOptions {
        if (view == null) {
            Logger.w(MODULE_NAME, "getActivityLaunchOptions view is null")
            return ActivityOptions.makeBasic()
        }
        // Measured sizes are 0 if the view has not been measured yet.
        val viewWidth: Int = view.measuredWidth
        val viewHeight: Int = view.measuredHeight
        val screenWidth = serviceCoreGlobalContext.getScreenWidth()
        val screenHeight = serviceCoreGlobalContext.getScreenHeight()
        Logger.d(MODULE_NAME,"getActivityLaunchOptions screenWidth=$screenWidth screenHeight=$screenHeight")
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val posX = location[0]
        val posY = location[1]
        Logger.d(MODULE_NAME, "getActivityLaunchOptions posX=$posX posY=$posY")
        // makeScaleUpAnimation takes its start point relative to the view, so this places it at
        // the screen centre. On a 1080×2400 screen with the view at (200, 600), startX is 540 -
        // 200 = 340 and startY is 1200 - 600 = 600; integer division drops the half pixel on odd
        // sizes.
        val startX = screenWidth/2 - posX
        val startY = screenHeight/2 - posY
        Logger.d(MODULE_NAME,"getActivityLaunchOptions startX=$startX, startY=$startY, viewWidth=$viewWidth, viewHeight=$viewHeight")
        val options = ActivityOptions.makeScaleUpAnimation(view,startX,startY,viewWidth,viewHeight)
        // Unlike in makeCustomActivityOptions, this call sits outside the try, so an exception
        // from it reaches the caller. It also uses serviceCoreGlobalContext rather than a
        // passed-in context.
        HnFrameworkUtils.setLaunchWindowingMode(options, 1, serviceCoreGlobalContext)
        try {
            setBooleanFiled(
                options,
                ActivityOptions::class.java,
                "mOverrideTaskTransition",
                true
            )
            setIntFiled(
                options,
                ActivityOptions::class.java,
                "mSplashScreenStyle",
                1
            )
        } catch (e: Exception) {
            Logger.e(MODULE_NAME, "makeScaleUpAnimation exception= ${e.message}")
        }
        Logger.d(MODULE_NAME, "getActivityLaunchOptions options= $options")
        return options
    }



    /**
     * 创建回弹动画插值器
     * 使用三次贝塞尔曲线 (0.2, 0.0, 0.2, 1.0)
     * @return PathInterpolator实例，用于控制动画速度变化
     */
    fun createInterpolator(): Interpolator {
        // A new instance is made on each call, so each of the three rebound animators gets its own
        // interpolator.
        return PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f)
    }

}
