/*
 * Switches a capsule's master and sub views between a live blur and static crops taken from one
 * shared background bitmap. The static setBackground stores that bitmap and its scale, sets up the
 * blur switches and passes the bitmap to the instance that last ran init. init builds the
 * switches, sets rounded outlines and applies any bitmap already stored. captureViewBitmap and
 * captureGroupBitmap map a view's screen rectangle into the bitmap through mBlurScale and keep it
 * inside with adjustRectToBounds. setDynamicBlurEnable then shows either the blur, with static
 * backgrounds at alpha 0, or the crops at alpha 255.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;

/**
 * 胶囊模糊类，用于处理胶囊的模糊背景和动态/静态背景切换
 */
public class HnStackViewCapsuleBlur {
    private static final String TAG = "HnStackViewCapsuleBlur";

    // 全局唯一实例，持有当前存活的CapsuleBlur对象引用
    @SuppressLint("StaticFieldLeak")
    private static HnStackViewCapsuleBlur sCapsuleBlur;

    // 胶囊视图实例
    public HnStackViewCapsule capsule;

    // 主胶囊模糊开关
    static private HnBlurSwitch masterBlurSwitch;
    // 子胶囊模糊开关
    static private HnBlurSwitch subBlurSwitch;
    // 上下文
    public Context context;
    // 设备是否支持动态模糊
    public boolean deviceBlurSupported = false;
    // 当前是否启用动态模糊
    public boolean dynamicBlurEnabled = false;
    /**
     * Default corner radius in px; init replaces it with the capsule_radius dimension before
     * setting the outline providers that read it.
     */
    public int capsuleRadius = 30;

    /**
     * 主胶囊背景图（静态）
     */
    public Drawable masterBackgroundDrawable;

    /**
     * 子胶囊背景图（静态）
     */
    public Drawable subBackgroundDrawable;
    // 模糊背景静态Bitmap
    public static Bitmap mBitMap;
    // 模糊缩放比例
    public static float mBlurScale = 0.1f;
    // 主胶囊静态背景色
    private int masterStaticBackgroundColor;
    // 子胶囊静态背景色
    private int subStaticBackgroundColor;
    /**
     * 构造函数，初始化上下文和胶囊
     *
     * @param context 上下文
     * @param capsule 胶囊视图实例
     */
    public HnStackViewCapsuleBlur(Context context, HnStackViewCapsule capsule) {
        // Only stores references; the blur switches and outlines do not exist until init runs.
        this.context = context;
        this.capsule = capsule;
    }

    /**
     * 应用模糊背景到主/子胶囊，并控制动态模糊开关
     */
    private void applyBlurBitmap() {
        // The switches come from init, which calls this again itself when a bitmap was stored
        // earlier.
        if (masterBlurSwitch == null) {
            return;
        }
        // Both switches receive the bitmap, null included, before the branch below picks the
        // background mode.
        masterBlurSwitch.setRootViewBitmapBlur(mBitMap);
        subBlurSwitch.setRootViewBitmapBlur(mBitMap);
        if (mBitMap != null) {
            // With a bitmap, dynamic blur is requested; setDynamicBlurEnable turns it into static
            // crops when the device lacks blur support.
            setDynamicBlurEnable(true);
        } else {
            // Without a bitmap the sub capsule gets the capsule_background resource and the
            // master's current background is made opaque, so the master must already have a
            // background.
            capsule.getSubCapsule().setBackground(context.getResources().getDrawable(R.drawable.capsule_background));
            capsule.getMasterCapsule().getBackground().setAlpha(255);
        }
    }

    /**
     * 配置主/子胶囊的模糊参数（静态方法，供全局配置）
     */
    public static void configureBlurSwitches() {
        // 模糊开关尚未初始化时不处理
        if (masterBlurSwitch == null || subBlurSwitch == null) {
            // Both switches are needed because both receive the same values below.
            return;
        }
        // The master and sub blocks hold identical settings, so a change to one block belongs in
        // the other as well to keep both capsules alike.
        masterBlurSwitch.setBlurRadius(102.0f, 102.0f);
        masterBlurSwitch.setBlurScaleX(0.1f);
        masterBlurSwitch.setBlurScaleY(0.1f);
        masterBlurSwitch.setBlurSkipFrameNum(2);
        masterBlurSwitch.setBlurEdgeTreatment(Shader.TileMode.MIRROR);
        masterBlurSwitch.setBlurBlurMode(4);
        masterBlurSwitch.setBlurSaturation(1.0f);

        subBlurSwitch.setBlurRadius(102.0f, 102.0f);
        subBlurSwitch.setBlurScaleX(0.1f);
        subBlurSwitch.setBlurScaleY(0.1f);
        subBlurSwitch.setBlurSkipFrameNum(2);
        subBlurSwitch.setBlurEdgeTreatment(Shader.TileMode.MIRROR);
        subBlurSwitch.setBlurBlurMode(4);
        subBlurSwitch.setBlurSaturation(1.0f);

    }

    /**
     * 静态方法，设置全局模糊背景，并尝试自动应用到当前胶囊实例
     *
     * @param bitmap 模糊背景Bitmap
     * @param blurScale 缩放比例
     */
    public static void setBackground(Bitmap bitmap, float blurScale) {
        HnLogger.info(TAG, "setBackGround " + bitmap + " scale " + blurScale + " sCapsuleBlur " + sCapsuleBlur);
        // Kept in static fields, so a bitmap set before any init is still there when init runs and
        // applies it.
        mBitMap = bitmap;
        mBlurScale = blurScale;
        configureBlurSwitches();
        // The bitmap reaches at once only the instance registered by the latest init.
        if (sCapsuleBlur != null) {
            sCapsuleBlur.applyBlurBitmap();
        }
    }

    /**
     * 初始化模糊开关、轮廓圆角、背景Drawable等
     */
    public void init() {
        // Read once here; setDynamicBlurEnable forces the blur off when this is false.
        deviceBlurSupported = HnBlurSwitch.isDeviceBlurAbilityOn(context);
        // The switches are static, so each init replaces those built by any earlier instance.
        masterBlurSwitch = new HnBlurSwitch(context, capsule.getMasterCapsule(), -1);
        subBlurSwitch = new HnBlurSwitch(context, capsule.getSubCapsule(), -1);
        // Clipping to the outline keeps the blur inside the rounded outlines set below.
        masterBlurSwitch.setNeedClipToOutLine(true);
        subBlurSwitch.setNeedClipToOutLine(true);
        capsuleRadius = context.getResources().getDimensionPixelSize(R.dimen.capsule_radius);
        // 设置主胶囊圆角轮廓
        capsule.getMasterCapsule().setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read each time the outline is computed, so it reflects the current
                // value of capsuleRadius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), capsuleRadius);
            }
        });
        // 设置子胶囊圆角轮廓
        capsule.getSubCapsule().setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), capsuleRadius);
            }
        });
        // A bitmap stored by an earlier setBackground call is applied now that the switches exist.
        if (mBitMap != null) {
            applyBlurBitmap();
        }
        // From here on, setBackground passes new bitmaps to this instance instead of any earlier
        // one.
        sCapsuleBlur = this;
    }

    /**
     * 根据下一个主胶囊的位置更新主胶囊静态背景图
     */
    public void modifyMasterBackground() {
        // Crops need the shared bitmap; without it the current background is left as it is.
        if (mBitMap == null) {
            HnLogger.info(TAG, "updateStaticBackground mBitMap is null!");
            return;
        }
        // The crop covers the area of the next master capsule, while the drawable is set on the
        // current master capsule below.
        Bitmap bitmapM = captureGroupBitmap(capsule.getNextMasterCapsule());
        if (bitmapM != null && !bitmapM.isRecycled()) {
            HnLogger.info(
                TAG, "bitmapM " + bitmapM + " width " + bitmapM.getWidth() + " height " + bitmapM.getHeight());
            masterBackgroundDrawable = new BitmapDrawable(context.getResources(), bitmapM);
        } else {
            HnLogger.info(TAG, "createBgBitmapM is null or recycled");
        }
        // If the capture failed, the previous drawable, if any, is set again; in dynamic mode it
        // stays at alpha 0 so the live blur shows through.
        if (masterBackgroundDrawable != null) {
            capsule.getMasterCapsule().setBackground(masterBackgroundDrawable);
            capsule.getMasterCapsule().getBackground().setAlpha(dynamicBlurEnabled ? 0 : 255);
        }
    }

    /**
     * 设置主/子胶囊的动态模糊开关，自动切换动态/静态背景
     *
     * @param enable 是否启用动态模糊
     */
    public void setDynamicBlurEnable(boolean enable) {
        HnLogger.info(TAG, "setDynamicBlurEnable " + enable);
        // 没有动态模糊，就不处理动态模糊开关
        if (masterBlurSwitch == null || mBitMap == null) {
            return;
        }
        // 设备不支持模糊，动态模糊设置为false
        enable = deviceBlurSupported ? enable : false;
        HnLogger.info(TAG, "isDynamicBlurSupport " + deviceBlurSupported);
        // Stored before the branch so modifyMasterBackground later picks the matching alpha.
        dynamicBlurEnabled = enable;
        if (enable) {
            // 清除静态背景, 显示动态模糊
            capsule.getMasterCapsule().getBackground().setAlpha(0);
            capsule.getSubCapsule().getBackground().setAlpha(0);
            masterBlurSwitch.setViewBlurEnable(true);
            subBlurSwitch.setViewBlurEnable(true);
        } else {
            // 生成静态背景作为背景
            updateStaticBackground();
            // 显示静态背景, 清除动态模糊
            if (masterBackgroundDrawable != null) {
                capsule.getMasterCapsule().setBackground(masterBackgroundDrawable);
                capsule.getMasterCapsule().getBackground().setAlpha(255);
            }
            if (subBackgroundDrawable != null) {
                capsule.getSubCapsule().setBackground(subBackgroundDrawable);
                capsule.getSubCapsule().getBackground().setAlpha(255);
            }
            masterBlurSwitch.setViewBlurEnable(false);
            subBlurSwitch.setViewBlurEnable(false);
        }
    }

    /**
     * 更新主/子胶囊静态背景图
     */
    public void updateStaticBackground() {
        // Returns before any capture, so the existing drawables stay in place.
        if (mBitMap == null) {
            HnLogger.info(TAG, "updateStaticBackground mBitMap is null!");
            return;
        }
        HnLogger.info(TAG, "updateStaticBackground from Bitmap " + mBitMap
            + " width " + mBitMap.getWidth() + " height " + mBitMap.getHeight());
        // The master crop comes from the current master capsule, unlike modifyMasterBackground,
        // which uses the next one.
        Bitmap bitmapM = captureViewBitmap(capsule.getCurMasterCapsule());
        if (bitmapM != null && !bitmapM.isRecycled()) {
            HnLogger.info(TAG, "bitmapM " + bitmapM + " width " + bitmapM.getWidth() + " height " + bitmapM.getHeight());
            masterBackgroundDrawable = new BitmapDrawable(context.getResources(), bitmapM);
            // The average color uses pixel access that returns Color objects, run here only on
            // Android O and later; otherwise the previous color value stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                masterStaticBackgroundColor = getAverageBottomRowColor(bitmapM);
            }
        } else {
            HnLogger.info(TAG, "createBgBitmapM is null or recycled");
        }
        // A failed crop keeps the earlier subBackgroundDrawable instead of clearing it.
        Bitmap bitmapS = captureViewBitmap(capsule.getSubCapsule());
        if (bitmapS != null && !bitmapS.isRecycled()) {
            HnLogger.info(TAG, "bitmapS " + bitmapS + " width " + bitmapS.getWidth() + " height " + bitmapS.getHeight());
            subBackgroundDrawable = new BitmapDrawable(context.getResources(), bitmapS);
        } else {
            HnLogger.info(TAG, "createBgBitmapS is null or recycled");
        }
    }

    /**
     * 根据指定ViewGroup生成对应区域的背景Bitmap
     *
     * @param viewGroup 目标视图
     * @return 裁剪后的Bitmap
     */
    private Bitmap captureGroupBitmap(ViewGroup viewGroup) {
        // Uses the measured size, while captureViewBitmap uses the laid-out size and also rejects
        // views that are not visible.
        int width = viewGroup.getMeasuredWidth();
        int height = viewGroup.getMeasuredHeight();
        float scaleX = viewGroup.getScaleX();
        float scaleY = viewGroup.getScaleY();
        int[] location = new int[2];
        viewGroup.getLocationOnScreen(location); // 控件左上角在screen中的坐标
        double[] location2 = new double[2];
        // Shifts the screen position by half the size lost to scaling; e.g. x 200, width 100,
        // scaleX 0.8 gives 200 - 0.2 * 100 * 0.5 = 190.
        location2[0] = location[0] - (((float) 1.0 - scaleX) * width * 0.5);
        location2[1] = location[1] - (((float) 1.0 - scaleY) * height * 0.5);
        // A zero size, or an adjusted corner at or beyond the screen's left or top edge, returns
        // null, and the callers then keep their previous drawable.
        if (width <= 0 || height <= 0 || location2[0] <= 0 || location2[1] <= 0) {
            HnLogger.info(TAG, "createBgBitmap return as size is error: " + width + " " + height + " "
                + location2[0] + " " + location2[1]);
            return null;
        }
        // The crop has the view's full size, while its content comes from a much smaller area of
        // the shared bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        RectF rectF = new RectF(0, 0, width, height);
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CCW);
        canvas.clipPath(path); // 矩形裁切

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Screen coordinates times mBlurScale give bitmap pixels; with scale 0.1 the example above
        // gives left 19 and right (190 + 100) * 0.1 = 29.
        Rect r = new Rect(
            (int) (location2[0] * mBlurScale), (int) (location2[1] * mBlurScale),
            (int) ((location2[0] + width) * mBlurScale), (int) ((location2[1] + height) * mBlurScale));
        adjustRectToBounds(mBitMap, r);
        // The small source rectangle is stretched over the whole crop, so the result is an
        // enlarged section of the bitmap.
        canvas.drawBitmap(mBitMap, r, rectF, paint);
        return bitmap;
    }

    /**
     * 根据指定View生成对应区域的背景Bitmap
     *
     * @param view 目标视图
     * @return 裁剪后的Bitmap
     */
    private Bitmap captureViewBitmap(View view) {
        // Views that are not visible are only logged and give null, which leaves the caller's
        // previous drawable in place.
        if (view.getVisibility() != View.VISIBLE) {
            int width = view.getWidth();
            int height = view.getHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location); // 控件左上角在screen中的坐标
            HnLogger.info(TAG, "createBgBitmap view status vis "
                + view.getVisibility() + " " + width + " " + height + " " + location[0] + " " + location[1]);
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        int[] location = new int[2];
        view.getLocationOnScreen(location); // 控件左上角在screen中的坐标
        double[] location2 = new double[2];
        // Same scaling correction, size checks and bitmap mapping as in captureGroupBitmap.
        location2[0] = location[0] - (((float) 1.0 - scaleX) * width * 0.5);
        location2[1] = location[1] - (((float) 1.0 - scaleY) * height * 0.5);
        if (width <= 0 || height <= 0 || location2[0] <= 0 || location2[1] <= 0) {
            HnLogger.info(TAG, "createBgBitmap return as size is error: " + width + " " + height + " "
                + location2[0] + " " + location2[1]);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        RectF rectF = new RectF(0, 0, width, height);
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CCW);
        canvas.clipPath(path); // 矩形裁切

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect r = new Rect(
            (int) (location2[0] * mBlurScale), (int) (location2[1] * mBlurScale),
            (int) ((location2[0] + width) * mBlurScale), (int) ((location2[1] + height) * mBlurScale));
        adjustRectToBounds(mBitMap, r);
        canvas.drawBitmap(mBitMap, r, rectF, paint);
        return bitmap;
    }

    /**
     * 获取Bitmap底部一行像素的平均颜色（用于静态背景色）
     *
     * @param bitmap 输入位图
     * @return 平均颜色值
     */
    private int getAverageBottomRowColor(Bitmap bitmap) {
        // Sums the float red, green and blue components of each pixel in the last row and divides
        // by the count; e.g. two pixels with red 1.0 and 0.0 give 0.5.
        long pixelCount = 0;
        float totalR = 0, totalG = 0, totalB = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // 获取底部一行（最后一行）的每个像素颜色
            Color pixelColor = bitmap.getColor(x, bitmap.getHeight() - 1);

            pixelCount++;
            totalR += pixelColor.red();
            totalG += pixelColor.green();
            totalB += pixelColor.blue();
        }
        // Alpha is dropped, since the float form of Color.rgb builds an opaque color int.
        return Color.rgb(totalR / pixelCount, totalG / pixelCount, totalB / pixelCount);
    }

    /**
     * 调整Rect到目标位图的有效范围内，避免越界
     *
     * @param bitmap 目标位图
     * @param rect 需要调整的区域
     */
    private void adjustRectToBounds(Bitmap bitmap, Rect rect) {
        // A rect that runs past the right or bottom edge is shifted back rather than shrunk,
        // keeping its size; e.g. bitmap width 108 with left 100, right 120 becomes 88 and 108.
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        int rectRight = rect.right;
        int rectBottom = rect.bottom;
        if (rectRight > bitWidth) {
            rect.left = rect.left - (rectRight - bitWidth);
            rect.right = bitWidth;
        }
        if (rectBottom > bitHeight) {
            rect.top = rect.top - (rectBottom - bitHeight);
            rect.bottom = bitHeight;
        }
        // Negative left or top values are clamped to 0 last, which shrinks a rect larger than the
        // bitmap.
        rect.left = rect.left < 0 ? 0 : rect.left;
        rect.top = rect.top < 0 ? 0 : rect.top;
    }

    public int getMasterStaticBackgroundColor() {
        // Holds the average bottom-row color from the last successful updateStaticBackground, or 0
        // before one has run.
        return masterStaticBackgroundColor;
    }

    public int getSubStaticBackgroundColor() {
        return subStaticBackgroundColor;
    }
}
