/*
 * Sets a drawable as a view's background through Glide, sized to the view's measured size and
 * optionally cropped or rounded, but only while the view's tag equals the given style identifier.
 * Each entry point registers a one-shot layout listener that loads again after the next layout. It
 * also loads at once unless both measured dimensions are still zero. Every result goes through
 * setBackgroundByTag and then setBackgroundIfTagMatches, so a view re-tagged for another style
 * while a load is pending keeps its current background.
 */
package unnamed;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.hihonor.shadowlibrary.R;

/**
 * 设置背景样式的统一工具类
 *
 */
public class BackgroundLoader {
    /**
     * 仅当视图 tag 与标识一致时设置背景
     *
     * @param view      承载背景的视图
     * @param drawable  目标 Drawable
     * @param cornerTag 标识
     */
    public static void setBackgroundIfTagMatches(View view,
                                                 Drawable drawable,
                                                 String cornerTag) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // The tag stored under the action_container id holds the current style identifier; the
        // cast expects a String or null, and any other type there throws ClassCastException.
        String viewTag = (String) view.getTag(R.id.action_container);
        // A missing or different tag leaves the background unchanged; for example, view tag "a"
        // with cornerTag "b" returns here, and a null cornerTag never matches.
        if (viewTag == null || !viewTag.equals(cornerTag)) {
            return;
        }
        view.setBackground(drawable);  // 只有一致才真正设置背景
    }


    /**
     * 设置角落圆角背景
     *
     * @param viewLayout       获取view的布局数据
     * @param drawable         加载的图片
     * @param leftTopRadius    左上角圆角
     * @param leftBottomRadius 左下角圆角
     * @param rightTopRadius   右上角圆角
     * @param rightBottomRadius 右下角圆角
     * @param type             类型
     */
    public static void setCornerRadiiBackground(View viewLayout, Drawable drawable, float leftTopRadius,
                                                float leftBottomRadius, float rightTopRadius, float rightBottomRadius, String type) {
        // All four radii zero means no corner transformation: the drawable is only resized to the
        // view.
        if (leftTopRadius == 0 && leftBottomRadius == 0 && rightTopRadius == 0 && rightBottomRadius == 0) {
            // The listener is added before the size check so a load still happens after the next
            // layout when the view is not measured yet.
            viewLayout.addOnLayoutChangeListener(new BackgroundListener(viewLayout, drawable, type));
            // Only when both dimensions are zero is the immediate load skipped; a view with one
            // zero dimension still loads now.
            if (viewLayout.getMeasuredWidth() == 0 && viewLayout.getMeasuredHeight() == 0) {
                return;
            }
            // Immediate load for a view that already has a size; the listener added above reloads
            // once more at the next layout.
            Glide.with(viewLayout).load(drawable)
                    .override(viewLayout.getMeasuredWidth(), viewLayout.getMeasuredHeight())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                                transition) {
                            // The tag check runs here because the view may have been given another
                            // style while the load was in flight.
                            setBackgroundByTag(viewLayout, resource, type);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            // GranularRoundedCorners takes its radii clockwise from top-left (top-left, top-right,
            // bottom-right, bottom-left), so the parameters are reordered from their left-top,
            // left-bottom, right-top, right-bottom order.
            final GranularRoundedCorners cornerRadiiTransformation
                    = new GranularRoundedCorners(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
            // The same transformation instance goes to the layout listener, so the immediate load
            // and the post-layout load use identical radii.
            viewLayout.addOnLayoutChangeListener(new TransformBackgroundListener(viewLayout, drawable, cornerRadiiTransformation, type));
            if (viewLayout.getMeasuredWidth() == 0 && viewLayout.getMeasuredHeight() == 0) {
                return;
            }
            Glide.with(viewLayout).load(drawable).transform(cornerRadiiTransformation)
                    .override(viewLayout.getMeasuredWidth(), viewLayout.getMeasuredHeight())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                                transition) {
                            setBackgroundByTag(viewLayout, resource, type);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }


    /**
     * 设置圆角背景
     *
     * @param viewLayout 获取view的布局数据
     * @param drawable   加载的图片
     * @param radius     圆角
     * @param type       类型
     */
    public static void setRoundedBackground(View viewLayout, Drawable drawable, float radius, String type) {
        // A zero radius only center-crops; any other value also rounds every corner.
        if (radius == 0) {
            viewLayout.addOnLayoutChangeListener(new CenterCropBackgroundListener(viewLayout, drawable, type));
            if (viewLayout.getMeasuredWidth() == 0 && viewLayout.getMeasuredHeight() == 0) {
                return;
            }
            // CenterCrop scales the drawable to fill the override size and crops the overflow, so
            // the image takes the view's aspect ratio.
            Glide.with(viewLayout).asDrawable().load(drawable)
                    .transform(new CenterCrop())
                    .override(viewLayout.getMeasuredWidth(), viewLayout.getMeasuredHeight())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                                transition) {
                            setBackgroundByTag(viewLayout, resource, type);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            viewLayout.addOnLayoutChangeListener(new RoundedBackgroundListener(viewLayout, drawable, radius, type));
            if (viewLayout.getMeasuredWidth() == 0 && viewLayout.getMeasuredHeight() == 0) {
                return;
            }
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image;
            // the float radius is truncated, e.g. 12.7 becomes 12.
            Glide.with(viewLayout).load(drawable).transform(
                            new CenterCrop(), new RoundedCorners((int) radius))
                    .override(viewLayout.getMeasuredWidth(), viewLayout.getMeasuredHeight())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            setBackgroundByTag(viewLayout, resource, type);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * 根据 tag 设置背景
     *
     * @param viewLayout 控件
     * @param drawable   图片
     * @param type       样式标识
     */
    public static void setBackgroundByTag(View viewLayout, Drawable drawable, String type) {
        // Every load callback in these files ends here, so the tag rule is applied in one place.
        setBackgroundIfTagMatches(viewLayout, drawable, type);
    }
}
