/*
 * Paints soft shadows for rounded shapes: radial gradients for corner arcs and a vertical linear
 * gradient for edges. Both use three alpha levels of one shadow color, set by setShadowColor. The
 * static color and stop arrays are shared by every instance and refilled before each gradient is
 * built. Both draw methods change the caller's RectF in place and wrap their drawing in canvas
 * save and restore.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {
    public static final int[] edgeColors = new int[3];
    public static final float[] edgeStops = {0.0f, 0.5f, 1.0f};
    public static final int[] cornerColors = new int[4];
    public static final float[] cornerStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public Paint clipPaint;
    public int darkColor;
    public int midColor;
    public int lightColor;
    @NonNull
    public final Paint shadowPaint;
    public final Path cornerPath;
    
    @NonNull
    public final Paint edgeShadowPaint;
    @NonNull
    public final Paint cornerShadowPaint;

    public ShadowPainter() { this(Color.BLACK); }

    public ShadowPainter(int shadowColor){
        this.cornerPath = new Path();
        this.clipPaint = new Paint();
        this.shadowPaint = new Paint();
        // Must follow creating shadowPaint, since setShadowColor sets that paint's color.
        setShadowColor(shadowColor);
        clipPaint.setColor(Color.TRANSPARENT);
        
        // The edge paint copies this setup.
        this.cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);
        this.edgeShadowPaint = new Paint(cornerShadowPaint);
    }

    public void drawCornerShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rectF, int elevation, float startAngle, float sweepAngle) {
        // A negative sweep draws an inside shadow: no wedge clip, no inset, and colors running
        // light to dark outward.
        boolean drawInsideShadow = sweepAngle < 0.0f;
        Path path = this.cornerPath;
        if (drawInsideShadow) {
            int[] colors = cornerColors;
            colors[0] = 0;
            colors[1] = this.lightColor;
            colors[2] = this.midColor;
            colors[3] = this.darkColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            float inset = -elevation;
            // Grows the rect by elevation on every side; a 12-wide rect with elevation 4 becomes
            // 20 wide.
            rectF.inset(inset, inset);
            int[] colors = cornerColors;
            colors[0] = 0;
            colors[1] = this.darkColor;
            colors[2] = this.midColor;
            colors[3] = this.lightColor;
        }
        float width = rectF.width() / 2.0f;
        // A zero or negative radius returns without drawing, after the rect may already have been
        // inset.
        if (width <= 0.0f) {
            return;
        }
        // Continuing the example, radius 10 gives startRatio 0.6 and stops 0, 0.6, 0.8, 1:
        // transparent out to 60% of the radius, then the three shadow colors across the outer
        // elevation band.
        float startRatio = 1.0f - (elevation / width);
        float[] stops = cornerStops;
        stops[1] = startRatio;
        stops[2] = startRatio + ((1.0f - startRatio) / 2.0f);
        this.cornerShadowPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), width, cornerColors, stops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        if (!drawInsideShadow) {
            // Clipping out the original wedge keeps the shadow from painting under the shape
            // itself.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clipPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, this.cornerShadowPaint);
        canvas.restore();
    }

    public void drawEdgeShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rectF, int elevation) {
        rectF.bottom += elevation;
        // Together these move the top up by elevation and keep the bottom: top 10, bottom 20 and
        // elevation 4 give top 6, bottom 20.
        rectF.offset(0.0f, -elevation);
        int[] colors = edgeColors;
        colors[0] = this.lightColor;
        colors[1] = this.midColor;
        colors[2] = this.darkColor;
        this.edgeShadowPaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, colors, edgeStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, this.edgeShadowPaint);
        canvas.restore();
    }



    public void setShadowColor(int color) {
        // Alpha 68 and 20 out of 255 give the dark and mid tones; alpha 0 makes the light tone
        // fully transparent.
        this.darkColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.lightColor = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.darkColor);
    }
    @NonNull
    public Paint getShadowPaint() {
        return shadowPaint;
    }
}
