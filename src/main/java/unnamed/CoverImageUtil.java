/*
 * Wraps Glide bitmap loads and rounds bitmaps into a given box. The callback form of loadCover and
 * loadImage both go through load, which reports failure at once for a null context or empty url
 * and otherwise hands the bitmap over through a CustomTarget. The ImageView form of loadCover lets
 * Glide fill the view directly. roundBitmap draws a source centre-cropped into a new bitmap and
 * rounds only the chosen corners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the short plays' cover pictures as bitmaps (Glide) and rounds them to the size of the view
 * that shows them.
 */
public final class CoverImageUtil {
    /** Corner bits of {@link #roundBitmap}: which corners are rounded. */
    public static final int TOP_LEFT = 1;

    public static final int TOP_RIGHT = 2;

    public static final int BOTTOM_LEFT = 4;

    /**
     * The four bits combine with |: TOP_LEFT | TOP_RIGHT (3) rounds only the top two corners, and
     * 15 rounds all four.
     */
    public static final int BOTTOM_RIGHT = 8;

    private CoverImageUtil() {
    }

    /**
     * Has the same two methods as BitmapLoadCallback in another order; loadCover adapts one to the
     * other.
     */
    public interface CoverCallback {
        void onLoadSuccess(@NonNull Bitmap resource);

        void onLoadFailed();
    }

    public interface BitmapLoadCallback {
        void onLoadFailed();

        void onLoadSuccess(@NonNull Bitmap bitmap);
    }

    /**
     * @param skipCache reads the picture again instead of from Glide's caches
     */
    public static void loadCover(Context context, String url, boolean skipCache, CoverCallback callback) {
        // Forwards each outcome unchanged to the caller's CoverCallback.
        load(context, url, skipCache, new BitmapLoadCallback() {
            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadSuccess(@NonNull Bitmap bitmap) {
                callback.onLoadSuccess(bitmap);
            }
        });
    }

    /**
     * The picture into an image view, with a placeholder while it loads and another if it fails.
     */
    public static void loadCover(Context context, String url, ImageView imageView, int placeholder, int error) {
        // A null context or view is ignored, and no placeholder is set.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * Stops a cover's load into an image view and lets go of the picture it shows.
     */
    public static void release(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Cancels any load still pending for the view. The null drawable that follows also drops a
        // picture that was set outside Glide.
        Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
        imageView.setImageDrawable(null);
    }

    public static void loadImage(Context context, String url, boolean skipCache, BitmapLoadCallback callback) {
        load(context, url, skipCache, callback);
    }

    private static void load(Context context, String url, boolean skipCache, BitmapLoadCallback callback) {
        // Fails on the calling thread, before any Glide request exists.
        if (context == null || TextUtils.isEmpty(url)) {
            callback.onLoadFailed();
            return;
        }
        // With skipCache true, the load bypasses both the memory cache and the disk cache (NONE),
        // so the picture is fetched and decoded again and not stored. With false, Glide's
        // AUTOMATIC disk strategy applies.
        Glide.with(context).asBitmap().load(url)
                .skipMemoryCache(skipCache)
                .diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onLoadFailed();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Gives the same result as roundBitmap with the same arguments.
     */
    public static Bitmap createRoundedBitmap(Bitmap source, int width, int height, int radius, int corners) {
        return roundBitmap(source, width, height, radius, corners);
    }

    /**
     * The picture scaled to cover width x height (centre-cropped) with the corners that the bits of
     * corners name rounded by radius; null for no picture.
     */
    public static Bitmap roundBitmap(Bitmap source, int width, int height, int radius, int corners) {
        // A null source returns null. A zero or negative size returns the source unchanged,
        // neither scaled nor rounded.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The larger ratio makes the picture cover the whole box. A 200x100 source into 100x100
        // gives max(0.5, 1.0) = 1.0, so its width of 200 overflows and is cropped.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        // This centres the overflow. In the example, (100 - 200) / 2 = -50 horizontally and 0
        // vertically, so 50 pixels are cut from each side.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // All four corners are rounded first. Square patches then restore the corners that were
        // not asked for.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The patch is capped at the radius and at half the shorter side, so patches never pass
        // the box's centre. Radius 80 in a 100x100 box gives 50.
        float half = Math.min(radius, Math.min(width, height) / 2f);
        // A clear bit leaves that corner square. The patch uses the same shader, so the picture
        // continues with no seam. Corners 3 patches the two bottom corners.
        if ((corners & TOP_LEFT) == 0) {
            canvas.drawRect(0, 0, half, half, paint);
        }
        if ((corners & TOP_RIGHT) == 0) {
            canvas.drawRect(width - half, 0, width, half, paint);
        }
        if ((corners & BOTTOM_LEFT) == 0) {
            canvas.drawRect(0, height - half, half, height, paint);
        }
        if ((corners & BOTTOM_RIGHT) == 0) {
            canvas.drawRect(width - half, height - half, width, height, paint);
        }
        return output;
    }
}
