/*
 * Stand-in for HnCurvatureRoundUtils of Honor's UI kit (com.hihonor.uikit): clips a canvas to a
 * rounded rectangle. The kit's continuous-curvature corner is drawn as a circular arc.
 */
package com.hihonor.uikit.hncurvatureround.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class HnCurvatureRoundUtils {
    public static void clipCanvasWithType(Context context, Canvas canvas, Path path, int type, RectF rect,
            float radius) {
        if (canvas == null || rect == null) {
            return;
        }
        Path clip = path != null ? path : new Path();
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
    }
}
