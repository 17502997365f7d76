/*
 * Static factories and players for view animations, plus a shared RenderScript instance. The
 * factory methods build a ValueAnimator or ObjectAnimator and hand it to a baseSet overload for
 * duration, delay, interpolator and an optional listener. They attach an update listener that
 * writes each frame's value into the view (layout y, height or foreground colour) and return the
 * animator unstarted, or null when the view is null. The play methods start right away. The
 * infinite rotation is stopped through the view's tag: stopInfiniteRotateAnimation sets it to
 * TRUE, and InfiniteRotateListener reads it on each repeat. sRenderScript holds a value only after
 * setLauncherContext succeeds.
 */
package com.huawei.intelligent.component.library.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.bean.AnimatorModel;
import com.huawei.intelligent.component.library.base.ui.view.CircleImageView;
import com.huawei.intelligent.component.library.OrientationUtil;

import unnamed.LogMessageBuilder;

/**
 * 动画工具类。
 */
@Keep
public class AnimatorHelper {

    public static final String TAG = "AnimatorHelper";

    public static final String PROPERTY_NAME_ALPHA = "alpha";

    public static final String PROPERTY_NAME_TRANSLATION_Y = "translationY";

    public static final float FROM_TO_Y_VALUE = -1F;

    /**
     * Cubic Bezier with control points (0.2, 0.5) and (0.8, 0.5) between (0,0) and (1,1); used for
     * the infinite rotation and the image fade-in.
     */
    public static final PathInterpolator INTERPOLATOR_TYPE_3 = new PathInterpolator(0.2f, 0.5f, 0.8f, 0.5f);

    public static final long ANIMATOR_DURATION_TIME = 250L;

    public static final long ANIMATOR_DURATION_THREE_HUNDRED = 300L;

    public static final long INSTANT_ANIMATOR_DURATION = 150L;

    public static final float BITMAP_SCALE_VALUE = 0.5f;

    public static final long DOUBLE_ANIMATOR_DURATION = 500L;

    /**
     * Set by setLauncherContext; stays null until a call succeeds, and each successful call
     * replaces the previous instance.
     */
    public static RenderScript sRenderScript;

    /**
     * 旋转动画重复时检查控件标记，标记为true时停止重复
     */
    public static class InfiniteRotateListener implements Animation.AnimationListener {
        /**
         * View whose tag serves as the stop flag for the rotation.
         */
        public View view;

        /**
         * The same animation this listener is attached to; its repeat count is changed in place to
         * end the loop.
         */
        public Animation animation;

        public InfiniteRotateListener(View view, Animation animation) {
            this.view = view;
            this.animation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Only a Boolean TRUE tag stops the loop; any other tag, including the FALSE set at
            // start, lets it repeat. Setting the repeat count to 0 during a repeat ends the
            // animation when the turn now starting finishes, not at once.
            if (view.getTag() instanceof Boolean) {
                if ((Boolean) view.getTag()) {
                    this.animation.setRepeatCount(0);
                }
            }
        }
    }

    public static TranslateAnimation moveToHide() {
        // Slides the view down by its own full height (Y from 0 to 1 of its height, X fixed) over
        // 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(ANIMATOR_DURATION_THREE_HUNDRED);

        return animation;
    }

    public static TranslateAnimation moveToShow() {
        // Starts one own height below the layout position and ends a tenth of its height above it,
        // over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -0.1f);
        animation.setDuration(ANIMATOR_DURATION_THREE_HUNDRED);
        return animation;
    }

    /**
     * 创建控件纵向移位动画
     *
     * @param view            控件
     * @param animatorModel   构造参数
     * @param interpolator    插值器
     * @param animatorAdapter 动画监听器
     * @return Animator
     */
    public static Animator createAbsoluteVerticalAnimator(View view, AnimatorModel animatorModel,
                                                          Interpolator interpolator, AnimatorListenerAdapter animatorAdapter) {
        if (view == null) {
            return null;
        }
        if (view.getParent() == null) {
            return null;
        }

        // Only AbsoluteLayout.LayoutParams has a y field; any other parent returns null, so the
        // cast in the update listener cannot fail.
        if (!(view.getParent() instanceof AbsoluteLayout)) {
            return null;
        }

        // animatorModel is read without a null check, so it must be non-null here and in baseSet.
        ValueAnimator animator = ValueAnimator.ofInt(animatorModel.getStart(), animatorModel.getEnd());
        baseSet(animator, animatorModel, interpolator, animatorAdapter);
        animator.addUpdateListener(animation -> {
            int animatedValue = (Integer) OrientationUtil.requireNonNull(animation.getAnimatedValue());
            AbsoluteLayout.LayoutParams layoutParams
                    = (AbsoluteLayout.LayoutParams) OrientationUtil.requireNonNull(view.getLayoutParams());
            // Writes each frame into the existing params and requests layout; e.g. start 0 and end
            // 200 move the view's top from y=0 to y=200 px.
            layoutParams.y = animatedValue;
            view.requestLayout();
        });
        return animator;
    }

    /**
     * 创建前景色动画
     *
     * @param view 控件
     * @param startColor 起始颜色
     * @param endColor 终点颜色
     * @param duration 动画时间
     * @param startDelay 开始延迟
     * @param interpolator 插值器
     * @param animatorAdapter 监听器
     * @return 前景色动画
     */
    public static Animator createForegroundColorAnimator(View view, @ColorInt int startColor, @ColorInt int endColor,
                                                         int duration, int startDelay, Interpolator interpolator, AnimatorListenerAdapter animatorAdapter) {
        if (view == null) {
            return null;
        }
        // ofArgb interpolates each colour channel separately rather than blending the packed int
        // as one number.
        ValueAnimator animator = ValueAnimator.ofArgb(startColor, endColor);
        baseSet(animator, duration, startDelay, interpolator, animatorAdapter);
        // Each frame sets a new ColorDrawable as the view's foreground.
        animator.addUpdateListener(anim -> applyForegroundColor(view, anim));
        return animator;
    }

    /**
     *  创建view高度改变的动画
     * @param view 控件
     * @param animatorModel  变化
     * @param interpolator 插值器
     * @param animatorAdapter 监听器
     * @return ValueAnimator
     */
    public static Animator createHeightAnimator(View view, AnimatorModel animatorModel, Interpolator interpolator,
                                                AnimatorListenerAdapter animatorAdapter) {
        if (view == null) {
            return null;
        }

        // Start and end are pixel heights taken from the model; the view's LayoutParams must exist
        // before the first frame.
        ValueAnimator animator = ValueAnimator.ofInt(animatorModel.getStart(), animatorModel.getEnd());
        baseSet(animator, animatorModel, interpolator, animatorAdapter);
        animator.addUpdateListener(anim -> applyHeightValue(view, anim));
        return animator;
    }

    public static void applyHeightValue(View view, ValueAnimator animation) {
        // The frame value replaces the height in the existing params, followed by a layout
        // request.
        int height = (Integer) OrientationUtil.requireNonNull(animation.getAnimatedValue());
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /**
     * 创建控件属性的浮点值动画
     *
     * @param view            控件
     * @param property        属性
     * @param start           起始值
     * @param end             终点值
     * @param duration        持续长度
     * @param delay           开始延时
     * @param interpolator    插值器
     * @param animatorAdapter 动画监听器
     * @return Animator
     */
    public static Animator createNormalFloatAnimator(View view, String property, float start, float end, int duration,
                                                     int delay, Interpolator interpolator, AnimatorListenerAdapter animatorAdapter) {
        if (view == null) {
            return null;
        }

        // The property is resolved by name on the view at runtime, e.g. PROPERTY_NAME_ALPHA or
        // PROPERTY_NAME_TRANSLATION_Y.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, start, end);
        baseSet(animator, duration, delay, interpolator, animatorAdapter);
        return animator;
    }

    /**
     * 播放旋转动画
     *
     * @param view 需要旋转的view
     */
    public static void playInfiniteRotateAnimation(View view) {
        if (view == null) {
            return;
        }

        // A full turn around the view's centre (0.5 of its own width and height), 500 ms per turn,
        // restarting until the tag stops it.
        final RotateAnimation shopCartAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shopCartAnimation.setDuration(DOUBLE_ANIMATOR_DURATION);
        shopCartAnimation.setInterpolator(INTERPOLATOR_TYPE_3);
        shopCartAnimation.setRepeatCount(Animation.INFINITE);
        shopCartAnimation.setRepeatMode(Animation.RESTART);
        shopCartAnimation.setAnimationListener(new InfiniteRotateListener(view, shopCartAnimation));
        // Resets the flag so that an earlier stop call cannot end this new rotation on its first
        // repeat; any other tag the view held is overwritten.
        view.setTag(Boolean.FALSE);
        view.startAnimation(shopCartAnimation);
    }

    /**
     * 停止旋转动画
     *
     * @param view 需要停止动画的控件
     */
    public static void stopInfiniteRotateAnimation(View view) {
        if (view == null) {
            return;
        }

        // Only raises the flag; the rotation ends at its next repeat after finishing the current
        // turn.
        view.setTag(Boolean.TRUE);
    }

    /**
     * 根据View状态添加透明度改变的动画
     *
     * @param view 图标展示
     * @param show boolean
     */
    public static void playInstantFadeAnimator(final View view, final boolean show) {
        if (view == null) {
            return;
        }

        // Showing animates alpha from 0 to 1 and hiding from 1 to 0, each over 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, PROPERTY_NAME_ALPHA,
                show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);

        animator.setDuration(INSTANT_ANIMATOR_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding sets GONE only after the fade ends, so the fade stays visible; alpha is
                // left at 0.
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        // Showing makes the view visible before the animator starts, so the fade-in is seen from
        // its first frame.
        if (show) {
            view.setVisibility(View.VISIBLE);
        }

        animator.start();
    }

    /**
     * 渐隐效果
     *
     * @param imageView     ImageView
     * @param imageResource ImageView背景资源ID
     */
    public static void playFadeOutAnimation(ImageView imageView, int imageResource) {
        if (imageView == null) {
            LogUtil.w(TAG, "playFadeOutAnimation ImageView is null");
            return;
        }
        // Swaps the image at once with FIT_XY and no animator; a CircleImageView receives true as
        // its second argument.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable drawable = imageView.getResources().getDrawable(imageResource);
        if (imageView instanceof CircleImageView) {
            ((CircleImageView) imageView).setImageDrawable(drawable, true);
        } else {
            imageView.setImageDrawable(drawable);
        }
        // Resource id 0 removes the background.
        imageView.setBackgroundResource(0);
    }

    /**
     * 渐显效果
     *
     * @param imageView     ImageView
     * @param imageResource ImageView内容资源ID
     * @param needAnimation 是否需要圆形图片的显示动画，默认为不启动
     */
    public static void playFadeInAnimation(ImageView imageView, int imageResource, boolean needAnimation) {
        // Images from resources use FIT_XY (last argument true), unlike the bitmap overload below.
        Drawable drawable = imageView.getResources().getDrawable(imageResource);
        playFadeInAnimation(imageView, drawable, needAnimation, true);
    }

    /**
     * 渐显效果
     *
     * @param imageView     ImageView
     * @param bitmap        ImageView内容图片
     * @param needAnimation 是否需要圆形图片的显示动画，默认为不启动
     */
    public static void playFadeInAnimation(ImageView imageView, Bitmap bitmap, boolean needAnimation) {
        if (imageView == null) {
            LogUtil.w(TAG, "playFadeInAnimation ImageView is null");
            return;
        }

        // Bitmap images use CENTER_CROP (last argument false).
        Drawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        playFadeInAnimation(imageView, drawable, needAnimation, false);
    }

    public static void playFadeInAnimation(ImageView imageView, Drawable drawable,
                                           boolean needAnimation, boolean isScaleTypeFitXY) {
        if (imageView == null) {
            LogUtil.w(TAG, "playFadeInAnimation ImageView is null");
            return;
        }

        // 0 to 255 is the full Drawable alpha range; over 250 ms the drawable is set to each value
        // in turn.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(ANIMATOR_DURATION_TIME);
        animator.setInterpolator(INTERPOLATOR_TYPE_3);
        animator.addUpdateListener(animation -> {
            // Scale type and drawable are applied again on every frame, so the image shows from
            // the first frame at near-zero alpha.
            imageView.setScaleType(isScaleTypeFitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            drawable.setAlpha((Integer) OrientationUtil.requireNonNull(animation.getAnimatedValue()));
            if (imageView instanceof CircleImageView) {
                ((CircleImageView) imageView).setImageDrawable(drawable, needAnimation);
            } else {
                imageView.setImageDrawable(drawable);
            }
        });
        animator.start();
    }

    /**
     * 控件高度逐渐减小到0后隐藏的动画，隐藏后恢复原高度
     *
     * @param context    对应的页面
     * @param view       要收起的控件
     * @param maxHeight  起始的height（dp）
     * @param duration   动画持续时间
     * @param startDelay 动画开始延迟
     */
    public static void viewHeightReducedAnimation(Context context, View view, int maxHeight, long duration, long startDelay) {
        if (context == null || view == null) {
            return;
        }

        // maxHeight is in dp and is turned into pixels by OrientationUtil.dpToPx; the animator
        // then runs from that pixel height down to 0.
        int maxHeightPx = OrientationUtil.dpToPx(context, (float) maxHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(maxHeightPx, 0);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams =
                    OrientationUtil.requireNonNull(view.getLayoutParams());

            // A non-Integer value leaves the height unchanged for that frame.
            if (animation.getAnimatedValue() instanceof Integer) {
                int currentValue = (Integer) animation.getAnimatedValue();
                layoutParams.height = currentValue;
            }
            view.setLayoutParams(layoutParams);
            // At height 0 the view becomes GONE and its height returns to maxHeightPx, so it
            // regains full height when shown again.
            if (layoutParams.height == 0) {
                view.setVisibility(View.GONE);
                layoutParams.height = maxHeightPx;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.start();
    }

    /**
     * 初始化RenderScript
     *
     * @param context Context
     */
    public static void setLauncherContext(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Both catches log the failure and leave sRenderScript as it was.
            sRenderScript = RenderScript.create(context);
        } catch (RSRuntimeException e) {
            LogUtil.e(TAG, LogMessageBuilder.startMessage("setLauncherContext , RSRuntimeException: ")
                    .append(e.getMessage()).toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "setLauncherContext , RuntimeException");
        }
    }

    /**
     * Duration and delay come from the model; a null interpolator makes ValueAnimator fall back to
     * linear timing.
     */
    public static void baseSet(ValueAnimator animator, AnimatorModel builder,
                               Interpolator interpolator, AnimatorListenerAdapter animatorAdapter) {
        animator.setDuration(builder.getDuration());
        animator.setStartDelay(builder.getDelay());
        animator.setInterpolator(interpolator);
        if (animatorAdapter != null) {
            animator.addListener(animatorAdapter);
        }
    }

    /**
     * Same setup with explicit millisecond values for duration and delay; the listener is added
     * only when non-null.
     */
    public static void baseSet(ValueAnimator animator, int duration, int delay,
                               Interpolator interpolator, AnimatorListenerAdapter animatorAdapter) {
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        if (animatorAdapter != null) {
            animator.addListener(animatorAdapter);
        }
    }

    public static void applyForegroundColor(View view, ValueAnimator animation) {
        // The animated ARGB int becomes a new ColorDrawable set as the view's foreground on each
        // frame.
        int value = (Integer) OrientationUtil.requireNonNull(animation.getAnimatedValue());
        view.setForeground(new ColorDrawable(value));
    }
}
