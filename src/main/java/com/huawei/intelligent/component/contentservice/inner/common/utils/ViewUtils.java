/*
 * Static view helpers for an Android UI layer. Most setters do nothing when the view is null, and
 * the setTextNotDuplicate and *NotDuplicate methods skip setText or a size change when the value
 * is already shown. Work is moved to the main thread through one lazily created Handler kept in
 * mainHandler and shared by runOnUiThread and runOnUiThreadDelay. Margin helpers turn dimension
 * resource ids into pixels through ResourceUtil or read grid values from ColumnCompatInstance,
 * falling back when a landscape grid margin looks wrong. Images load through Glide, cached by URL
 * and logged on failure by ImageRequestListener. startProgressService creates a polling executor
 * that the caller must later pass to shutdownProgressService.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.utils.GlideRoundTransform;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;


@Keep
public abstract class ViewUtils {
    /**
     * Separator placed between the tag and the excerpt in setTextViewWithTag.
     */
    public static final String SPACE_STRING = " ";

    public static final String TAG = "ViewUtils";

    /**
     * One worker thread, so the tasks started by startProgressService never overlap.
     */
    public static final int PROCESS_CORE_POOL_SIZE = 1;

    /**
     * Size multiplier for Glide decode targets on tablets in loadImageFromNet.
     */
    public static final int TABLE_MODEL = 3;

    /**
     * Created on first use by either runOnUiThread method; volatile so a Handler assigned on one
     * thread is seen by others.
     */
    public static volatile Handler mainHandler = null;

    /**
     * ViewRootImpl is not public API, so it is looked up by name; if the class cannot be found,
     * the method logs and returns false, as it does for a null parent.
     */
    public static boolean isViewRootImpl(ViewParent parent) {
        if (parent != null) {
            try {
                Class<?> classViewRootImpl = Class.forName("android.view.ViewRootImpl");
                return classViewRootImpl.isInstance(parent);
            } catch (ClassNotFoundException e) {
                LogUtil.e(TAG, "isViewRootImpl ClassNotFoundException");
            }
        }
        return false;
    }

    /**
     * 获取View方法
     *
     * @param child child
     * @return view
     */
    public static View getViewRoot(View child) {
        if (child == null) {
            return null;
        }

        ViewParent parent = child.getParent();

        while (parent != null) {
            ViewParent grandParent = parent.getParent();
            if (grandParent == null) {
                return null;
            }

            if (isViewRootImpl(grandParent)) {
                return (View) parent;
            }

            parent = grandParent;
        }

        return null;
    }

    /**
     * The view must be non-null. Example: a view at screen position (10, 20) with size 100 by 50
     * gives RectF(10, 20, 110, 70).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * 设置hwSearchView
     *
     * @param hwSearchView hwSearchView
     */
    public static void setHwSearchViewLayoutParams(HwSearchView hwSearchView) {
        // hwSearchView must be non-null. New LinearLayoutCompat params replace any existing ones,
        // so earlier margins and weights on the search bar are dropped.
        View searchBarView = hwSearchView
                .findViewById(com.huawei.intelligent.component.R.id.hwsearchview_search_bar);
        if (searchBarView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            searchBarView.setLayoutParams(layoutParams);
        }
    }

    /**
     * set view visible
     *
     * @param view view
     */
    public static void setVisibility(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setViewAlpha
     *
     * @param alpha alpha
     * @param view  view
     */
    public static void setAlpha(float alpha, View view) {
        if (null != view) {
            view.setAlpha(alpha);
        }
    }

    /**
     * set text
     */
    public static void setText(TextView view, int id) {
        if (null != view) {
            view.setText(id);
        }
    }

    /**
     * set text
     */
    public static void setText(TextView view, String text) {
        if (null != view) {
            view.setText(text);
        }
    }

    /**
     * set view invisible
     *
     * @param view view
     */
    public static void setInvisible(View view) {
        if (null != view) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * setViewGone
     *
     * @param view view
     */
    public static void setGone(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each element must be non-null; unlike the single-view setters, there is no null check here.
     */
    public static void setTextColor(int color, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }

    public static void setTextColor(ColorStateList colors, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(colors);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (null != view) {
            view.setImageResource(resId);
        }
    }

    /**
     * A null newText is treated as "". The comparison uses plain string content, so styled text
     * with the same characters is not set again.
     */
    public static void setTextNotDuplicate(TextView textView, String newText) {
        if (textView != null) {
            newText = newText == null ? "" : newText;
            if (textView.getText() == null
                    || !textView.getText().toString().equals(newText)) {
                textView.setText(newText);
            }
        }
    }

    public static void setTextSizeWithDip(TextView textView, int textSize) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Each element must be non-null.
     */
    public static void setTextAppearance(int style, TextView... views) {
        for (TextView view : views) {
            view.setTextAppearance(style);
        }
    }

    public static void setTextMaxLines(TextView textView, int maxLines) {
        // Values below 1 are ignored, and the setter is skipped when the count is unchanged.
        if (textView != null && maxLines >= 1) {
            if (textView.getMaxLines() != maxLines) {
                textView.setMaxLines(maxLines);
            }
        }
    }

    /**
     * Runs inline when already on the main looper, so run completes before this returns; otherwise
     * it is queued and runs later.
     */
    public static void runOnUiThread(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            if (mainHandler == null) {
                // 确保只要调用runOnUiThread函数就可以确保在UI线程
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(run);
        }
    }

    /**
     * run on ui thread
     *
     * @param runnable runnable
     * @param delay    delay
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delay) {
        // Unlike runOnUiThread, this always posts, even on the main thread; delay is in
        // milliseconds as for Handler.postDelayed.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 设置布局的marginEnd属性及文本的高度
     */
    public static void setBottomAndEndMargin(LinearLayout timeRelativeLayout,
            TextView textView, int marginEndDimen, int heightDimen) {
        if (timeRelativeLayout == null) {
            return;
        }
        // 设置布局到右边的距离
        ViewGroup.LayoutParams vglp = timeRelativeLayout.getLayoutParams();
        if (vglp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) vglp;
            mp.setMarginEnd(ResourceUtil.getDimensionPixelOffset(marginEndDimen));
            timeRelativeLayout.setLayoutParams(mp);
        }
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = ResourceUtil.getDimensionPixelOffset(heightDimen);
        textView.setLayoutParams(params);
    }

    /**
     * Only TransitionDrawable resources do anything: with cross-fade on, the drawable becomes the
     * foreground and its transition starts over duration milliseconds. Other drawable types are
     * ignored, and a missing resource is logged.
     */
    public static void setViewTransitionDrawable(View view, int drawableId, int duration) {
        if (view == null) {
            return;
        }
        try {
            Drawable drawable = view.getContext().getResources().getDrawable(drawableId, null);
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                transitionDrawable.setCrossFadeEnabled(true);
                view.setForeground(transitionDrawable);
                transitionDrawable.startTransition(duration);
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "setViewTransitionDrawable Resources.NotFoundException");
        }
    }

    public static void setViewForeground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        try {
            view.setForeground(drawable);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "setViewForeground Resources.NotFoundException");
        }
    }

    public static void setViewForeground(View view, int drawableId) {
        if (view == null) {
            return;
        }
        try {
            Drawable drawable = view.getResources().getDrawable(drawableId, null);
            view.setForeground(drawable);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "setViewForeground Resources.NotFoundException");
        }
    }

    /**
     * 文本未变化时不重复调用TextView.setText (CharSequence text, @Nullable TextView.BufferType type)
     *
     * @param textView           TextView
     * @param text                 text
     * @param bufferType bufferType
     */
    public static void setTextNotDuplicate(TextView textView, CharSequence text,
            TextView.BufferType bufferType) {
        if (textView != null) {
            CharSequence newText = text == null ? "" : text;
            if (textView.getText() == null || !textView.getText().toString()
                    .equals(newText.toString())) {
                textView.setText(newText, bufferType);
            }
        }
    }

    /**
     * 文本未变化时不重复调用TextView.setText (CharSequence text)
     *
     * @param textView    TextView
     * @param csPlacehold csPlacehold
     */
    public static void setTextNotDuplicate(TextView textView, CharSequence csPlacehold) {
        if (textView != null) {
            CharSequence newPlacehold = csPlacehold == null ? "" : csPlacehold;
            if (textView.getText() == null || !textView.getText().toString()
                    .equals(newPlacehold.toString())) {
                textView.setText(newPlacehold);
            }
        }
    }

    /**
     * Returns the first child after removing all children, so the returned view is detached from
     * viewGroup; an empty or null group gives an empty Optional.
     */
    public static Optional<View> getChildOneAndRemoves(ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return Optional.empty();
        }
        View childView = viewGroup.getChildAt(0);
        viewGroup.removeAllViews();
        return Optional.ofNullable(childView);
    }

    /**
     * 获取主页卡片的栅格边距
     *
     * @param isPortraitNaturalOrientation 是否为竖屏自然方向
     * @return int pixels
     */
    public static int getMainViewCardGridMargin(boolean isPortraitNaturalOrientation) {
        // In portrait natural orientation the grid margin is used as is. Otherwise, on devices
        // that are neither tablets nor expanded Tahiti, a margin over 150 px counts as wrong; for
        // example, 200 px is replaced by getMainViewMarginFast(true).
        int marginPixels =
                ColumnCompatInstance.getInstance().getCardGridMargin(isPortraitNaturalOrientation);
        if (isPortraitNaturalOrientation) {
            return marginPixels;
        }

        if (!DeviceManagerUtils.isTabletOrTahitiExpand()) {
            // 边距异常时回退为默认边距
            if (marginPixels > 150) {
                LogUtil.e(TAG, "getMainViewCardGridMargin, The grid margin incorrect and size: "
                        + marginPixels);
                marginPixels = getMainViewMarginFast(true);
            }
        }
        return marginPixels;
    }

    /**
     * 获取主页卡片边距
     *
     * @param isPortraitNaturalOrientation 是否是自然竖屏
     * @return 边距
     */
    public static int getMainViewMarginFast(boolean isPortraitNaturalOrientation) {
        // Defaults to the 24dp dimension in pixels; when isTablet or isTahiti is true, the grid
        // margin for the given orientation is used instead.
        int marginPixels =
                ResourceUtil.getDimensionPixelSize(com.huawei.intelligent.component.R.dimen.ui_24_dp);
        // 仅平板或塔希提设备根据栅格动态调整边距
        if (DeviceManagerUtils.isTablet() || DeviceManagerUtils.isTahiti()) {
            int index = ColumnCompatInstance.getInstance()
                    .getCardGridMargin(isPortraitNaturalOrientation);
            marginPixels = index;
        }
        return marginPixels;
    }

    /**
     * shutdown lets a running task finish and stops later runs; calling it on a null or already
     * shut down executor does nothing.
     */
    public static void shutdownProgressService(ScheduledExecutorService scheduledExecutorService) {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * The first run starts at once (initial delay 0), then command repeats every inquirePeriod
     * seconds. The caller owns the returned executor and should end it with
     * shutdownProgressService. If command throws, later runs are suppressed.
     */
    public static ScheduledExecutorService startProgressService(Runnable command,
            long inquirePeriod) {
        ScheduledExecutorService scheduledExecutorService =
                Executors.newScheduledThreadPool(PROCESS_CORE_POOL_SIZE);
        scheduledExecutorService
                .scheduleAtFixedRate(command, 0, inquirePeriod, TimeUnit.SECONDS);
        return scheduledExecutorService;
    }

    /**
     * 是否隐藏导航栏
     *
     * @param window window
     * @param hide   hide
     */
    public static void hideOrShowNavigationBar(Window window, boolean hide) {
        // Both branches work on the decor view's system UI flags.
        if (window == null || window.getDecorView() == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (hide) {
            //隐藏导航栏，沉浸式模式下保留原有的标志
            int oldVisibility = 0;
            // In immersive mode the current flags are kept and the hide flags are added to them;
            // otherwise the hide flags start from 0.
            if (TempUtil.isImmersiveType()) {
                oldVisibility = decorView.getSystemUiVisibility();
            }
            int newVisibility = oldVisibility;
            newVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            newVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            newVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            newVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            newVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // 先清零再设置新的标志
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setSystemUiVisibility(newVisibility);
        } else {
            //清除导航栏的隐藏
            if (TempUtil.isImmersiveType()) {
                // Only the five hide flags are cleared, so any other flags set by immersive mode
                // stay.
                int oldVisibility = decorView.getSystemUiVisibility();
                int newVisibility = oldVisibility;
                newVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                newVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                newVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                newVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                newVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(newVisibility);
            } else { //如果不是沉浸式导航栏，那么设为VISIBILITY_VISIBLE
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public static void setTextViewMaxWidth(TextView textView,
            @IntRange(from = 0, to = Integer.MAX_VALUE) int maxWidth) {
        if (textView != null && textView.getMaxWidth() != maxWidth) {
            textView.setMaxWidth(maxWidth);
        }
    }

    public static void setTextSizeNotDuplicate(TextView textView, float newSize) {
        // getTextSize returns pixels, so newSize is compared and applied in pixels; negative sizes
        // are ignored.
        if (textView != null && !(newSize < 0.0f) && textView.getTextSize() != newSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        }
    }

    /**
     * viewGroupAddChildView
     *
     * @param parent parent
     * @param child  child
     * @return boolean
     */
    public static boolean viewGroupAddChildView(ViewGroup parent, View child) {
        // Replaces all existing children with child. An IllegalStateException on the first try
        // leads to one more identical attempt, and a second failure returns false. An
        // IllegalArgumentException from either attempt also returns false.
        if (parent == null || child == null) {
            return false;
        }
        try {
            try {
                parent.removeAllViews();
                parent.addView(child);
            } catch (IllegalStateException exception) {
                // 首次添加失败时重试一次
                try {
                    parent.removeAllViews();
                    parent.addView(child);
                } catch (IllegalStateException exception2) {
                    return false;
                }
            }
        } catch (IllegalArgumentException exception) {
            return false;
        }
        return true;
    }

    /**
     * viewGroupAddChildView
     *
     * @param parent parent
     * @param child  child
     * @param params params
     * @return boolean
     */
    public static boolean viewGroupAddChildView(ViewGroup parent, View child,
            RelativeLayout.LayoutParams params) {
        // Unlike the two-argument version, existing children stay when the first add succeeds;
        // they are all removed only before the single retry that follows an IllegalStateException.
        if (parent == null || child == null) {
            return false;
        }
        try {
            try {
                parent.addView(child, params);
            } catch (IllegalStateException exception) {
                // 添加失败时清空后重试一次
                try {
                    parent.removeAllViews();
                    parent.addView(child, params);
                } catch (IllegalStateException exception2) {
                    return false;
                }
            }
        } catch (IllegalArgumentException exception) {
            return false;
        }
        return true;
    }

    public static boolean isTextEmpty(TextView textview) {
        // textView为null，则认为是空的
        return null == textview || null == textview.getText() || TextUtils
                .isEmpty(textview.getText().toString());
    }

    /**
     * 判断view是否为显示的
     *
     * @param view view
     * @return 可见为true
     */
    public static boolean isVisibility(View view) {
        return null != view && View.VISIBLE == view.getVisibility();
    }

    /**
     * setImage
     *
     * @param context   context
     * @param imageView imageView
     * @param url       url
     */
    public static void setImage(Context context, ImageView imageView, String url) {
        // An illegal URL returns quietly and leaves the view unchanged. The URL is used as the
        // cache signature, and the image is center-cropped with a cross-fade and the short-video
        // placeholder.
        try {
            if (!Utils.isUrlLegal(url)) {
                return;
            }
            Glide.with(context).load(url).listener(new ImageRequestListener(url))
                    .signature(new ObjectKey(url))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new CenterCrop())
                    .placeholder(com.huawei.intelligent.component.R.drawable.short_video_placeholder_cover)
                    .format(TempUtil.getNewsImgDecodeFormat()).into(imageView);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "setImage IllegalStateException error.");
        }
    }

    public static void setSmallVideoImage(Context context, ImageView imageView, String url) {
        // Same pipeline as setImage but without the cross-fade, and with the small-video
        // placeholder.
        try {
            if (!Utils.isUrlLegal(url)) {
                return;
            }
            Glide.with(context).load(url).listener(new ImageRequestListener(url))
                    .signature(new ObjectKey(url))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new CenterCrop())
                    .placeholder(com.huawei.intelligent.component.R.drawable.small_video_placeholder_cover)
                    .format(TempUtil.getNewsImgDecodeFormat()).into(imageView);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "setImage IllegalStateException error.");
        }
    }

    /**
     * loadImageFromNet
     *
     * @param context     context
     * @param url         url
     * @param imageView   img
     * @param defaultIcon icon
     * @param radius      radius
     */
    public static void loadImageFromNet(Context context, String url, ImageView imageView,
            int defaultIcon, int radius) {
        // A null view or context logs and returns. An empty or illegal URL shows defaultIcon only
        // when it is non-zero and skips loading.
        if (imageView == null || context == null) {
            LogUtil.i(TAG, "loadImageFromNet context is null or image is null");
            return;
        }
        if (TextUtils.isEmpty(url) || !Utils.isUrlLegal(url)) {
            if (defaultIcon != 0) {
                imageView.setImageResource(defaultIcon);
            }
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // On tablets the decode size is tripled: a 100 by 60 view requests 300 by 180.
        if (DeviceManagerUtils.isTablet()) {
            LogUtil.i(TAG, "pad to change width and height to three time");
            width = width * TABLE_MODEL;
            height = height * TABLE_MODEL;
        }
        BitmapTransformation[] bitmapTransforms = new BitmapTransformation[1];
        // A radius of 0 center-crops; any other value uses GlideRoundTransform with that radius.
        // The one-element array is passed to transform.
        if (radius == 0) {
            bitmapTransforms[0] = new CenterCrop();
        } else {
            bitmapTransforms[0] = new GlideRoundTransform(context, radius);
        }
        // error(defaultIcon) shows the default icon when the load fails.
        Glide.with(context).load(url).signature(new ObjectKey(url))
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(TempUtil.getNewsImgDecodeFormat())
                .error(defaultIcon)
                .transition(DrawableTransitionOptions.withCrossFade()).transform(bitmapTransforms).into(imageView);
    }

    public static void setButtonWidth(View mBtn) {
        if (mBtn == null) {
            return;
        }
        // Assumes the view already has MarginLayoutParams; the width becomes one grid column from
        // ColumnCompatInstance.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mBtn.getLayoutParams();
        layoutParams.width = ColumnCompatInstance.getInstance().getSingleColumnWidth();
        LogUtil.i(TAG, "**** setButtonWidth width: " + layoutParams.width);
        mBtn.setLayoutParams(layoutParams);
    }

    /**
     * setTopAdnEndMargin
     *
     * @param timeRelativeLayout timeRelativeLayout
     * @param marginTopDimen     marginTopDimen
     * @param endDimen           endDimen
     */
    public static void setTopAdnEndMargin(LinearLayout timeRelativeLayout, int marginTopDimen,
            int endDimen) {
        // setMargins sets left to 0, top, right to the end value and bottom to 0. setMarginEnd
        // then also records the end margin, so the end side is set in either layout direction.
        // This only happens when the layout already has margin params.
        if (timeRelativeLayout == null) {
            return;
        }
        // 设置布局的上边距和右边距
        ViewGroup.LayoutParams vglp = timeRelativeLayout.getLayoutParams();
        if (vglp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) vglp;
            mp.setMargins(0,
                    ResourceUtil.getDimensionPixelOffset(marginTopDimen),
                    ResourceUtil.getDimensionPixelOffset(endDimen),
                    0);
            mp.setMarginEnd(ResourceUtil.getDimensionPixelOffset(endDimen));
            timeRelativeLayout.setLayoutParams(mp);
        }
    }

    /**
     * 设置clip矩形框的圆角半径
     *
     * @param pView  View
     * @param radius 圆角半径, px
     */
    public static void setClipViewCornerRadius(View pView, int radius) {
        // A null view or a negative radius is logged and nothing changes; a radius of 0 clips to a
        // plain rectangle.
        if (pView == null) {
            LogUtil.e(TAG, "View is null.");
            return;
        }
        if (radius < 0) {
            LogUtil.e(TAG, "radius less than 0.");
            return;
        }
        // The outline is read from the view's current size each time it is requested, so the
        // rounded clip follows later resizes.
        pView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                // 此参数控制矩形的大小，正常情况下跟随View的大小变化
                int bottom = view.getHeight();
                // 修改矩形四个顶点参数就可以改变矩形大小，如果要一直跟随View大小，right和bottom不要修改
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        });
        pView.setClipToOutline(true); //设置View是否按照轮廓剪切，true按照轮廓剪切
    }

    /**
     * clearHwSearchViewPadding
     *
     * @param hwSearchView hwSearchView
     */
    public static void clearHwSearchViewPadding(HwSearchView hwSearchView) {
        // hwSearchView must be non-null. The height is reset only for LinearLayoutCompat params,
        // but the padding is cleared whenever the search bar exists.
        View searchBarView = hwSearchView
                .findViewById(com.huawei.intelligent.component.R.id.hwsearchview_search_bar);
        if (searchBarView != null) {
            if (searchBarView.getLayoutParams() instanceof
                    LinearLayoutCompat.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayoutCompat.LayoutParams) searchBarView
                        .getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                searchBarView.setLayoutParams(lp);
            }
            searchBarView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * An empty text or null colorSpan shows the excerpt alone. Otherwise the builder is empty
     * before text is appended, so the span covers exactly text. For example, "Hot" plus "News"
     * shows "Hot News" with the span on positions 0 to 3.
     */
    public static void setTextViewWithTag(TextView textView, String text, String excerpt,
            ReplacementSpan colorSpan) {
        if (textView == null) {
            LogUtil.e(TAG, "setTextViewWithTag textView is null");
            return;
        }
        if (StringUtil.isEmptyString(text) || colorSpan == null) {
            LogUtil.i(TAG, "setTextViewWithTag tag is null");
            textView.setText(excerpt);
        } else {
            //设置摘要的标签
            SpannableStringBuilder cloudQuerySpannableStringBuilder = new SpannableStringBuilder();
            cloudQuerySpannableStringBuilder.append(text);
            cloudQuerySpannableStringBuilder.setSpan(colorSpan,
                    cloudQuerySpannableStringBuilder.length() - text.length(),
                    cloudQuerySpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cloudQuerySpannableStringBuilder.append(ViewUtils.SPACE_STRING);
            cloudQuerySpannableStringBuilder.append(excerpt);
            textView.setText(cloudQuerySpannableStringBuilder);
        }
    }

    /**
     * 更新ViewGroup的StartMargin和EndMargin
     *
     * @param viewGroup viewGroup
     * @param value     value
     */
    public static void updateViewMargin(ViewGroup viewGroup, int value) {
        // Start and end are both set to value in pixels; a view without margin params is left as
        // it is.
        if (viewGroup != null) {
            if (viewGroup.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
                marginParams.setMarginStart(value);
                marginParams.setMarginEnd(value);
                viewGroup.setLayoutParams(marginParams);
            }
        }
    }

    /**
     * Logs failed Glide loads with their URL and root causes.
     */
    public static class ImageRequestListener implements RequestListener<Drawable> {
        public String imageUrl;

        public ImageRequestListener(String url) {
            this.imageUrl = url;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
            // Glide may report a failure without an exception, so only the URL is logged in that
            // case.
            if (null == e) {
                LogUtil.e("LoadImgRequestListener",
                        "onLoadFailed mImageUrl " + imageUrl);
            } else {
                LogUtil.e("LoadImgRequestListener",
                        "onLoadFailed mImageUrl " + imageUrl + " ex " + e.getMessage());
                e.logRootCauses("LoadImgRequestListener");
            }
            // Returning false leaves failure handling to Glide, which can then show the error
            // drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide put the resource into the target as usual.
            return false;
        }
    }
}
