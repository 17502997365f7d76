/*
 * Builds an Android Matrix for a texture view that crops black borders off the video and places
 * the rest in a display rectangle. KEEP mode keeps the display ratio and adds bars; FILL mode
 * stretches the picture over the whole texture. The setters only store fields. getTransformMatrix
 * validates those fields and returns null if any check fails. getVideoDisplayArea takes such a
 * matrix, maps a view rectangle through it and clips the result to that view. clear puts every
 * field back to its default.
 */
package com.huawei.wisevideo.util.display;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.wisevideo.util.FloatUtil;
import com.huawei.wisevideo.util.log.Logger;

public final class TextureViewUtil {
    private static final String TAG = "TextureViewUtil";

    private int videoWidth = 0;

    private int videoHeight = 0;

    private float videoAspectRatio = 0f;

    private float videoBlackLeft = 0f;

    private float videoBlackTop = 0f;

    private float videoBlackRight = 0f;

    private float videoBlackBottom = 0f;

    private int textureWidth = 0;

    private int textureHeight = 0;

    private DisplayMode displayMode = DisplayMode.KEEP;

    /**
     * Fails on non-positive sizes, a negative aspect ratio, a negative border fraction, or
     * opposite borders summing to 1 or more. The sum check keeps the visible fraction positive, so
     * the noBlackRatio division below never divides by zero or goes negative.
     */
    private boolean checkInputParameters() {
        Logger.i(TAG, "videoWidth:" + videoWidth
                + ", videoHeight:" + videoHeight
                + ", videoAspectRatio:" + videoAspectRatio);
        Logger.i(TAG, "textureWidth:" + textureWidth
                + ", textureHeight:" + textureHeight);
        Logger.i(TAG, "vBLeft:" + videoBlackLeft
                + ", vBTop:" + videoBlackTop
                + ", vBRight:" + videoBlackRight
                + ", vBBottom:" + videoBlackBottom);
        Logger.i(TAG, "displayMode:" + displayMode);

        if (videoWidth <= 0 || videoHeight <= 0 || videoAspectRatio < 0f) {
            Logger.w(TAG, "checkInputParameters video attrs failed, some params is minus");
            return false;
        }

        if (textureWidth <= 0 || textureHeight <= 0) {
            Logger.w(TAG, "checkInputParameters video attrs failed, some params is minus");
            return false;
        }

        if (videoBlackLeft < 0f
                || videoBlackTop < 0f
                || videoBlackRight < 0f
                || videoBlackBottom < 0f) {
            Logger.w(TAG, "checkInputParameters video black attrs failed, some params is minus");
            return false;
        }

        if ((videoBlackLeft + videoBlackRight) >= 1f
                || (videoBlackTop + videoBlackBottom) >= 1f) {
            Logger.w(TAG, "checkInputParameters video black attrs failed, the sum exceed 1.0f");
            return false;
        }

        return true;
    }

    public void clear() {
        videoWidth = 0;
        videoHeight = 0;
        videoAspectRatio = 0f;
        videoBlackLeft = 0f;
        videoBlackTop = 0f;
        videoBlackRight = 0f;
        videoBlackBottom = 0f;
        textureWidth = 0;
        textureHeight = 0;
        displayMode = DisplayMode.KEEP;
    }

    public Matrix getTransformMatrix() {
        if (!checkInputParameters()) {
            return null;
        }

        // Border fraction times video size times this scale equals the fraction times the texture
        // size, so the clip offsets are in texture pixels.
        float scaleX = (float) this.textureWidth / this.videoWidth;
        float scaleY = (float) this.textureHeight / this.videoHeight;

        float clipLeft = videoBlackLeft * videoWidth * scaleX;
        float clipTop = videoBlackTop * videoHeight * scaleY;
        float clipRight = videoBlackRight * videoWidth * scaleX;
        float clipBottom = videoBlackBottom * videoHeight * scaleY;
        Logger.i(TAG, "clip rect, left:" + clipLeft
                + ", top:" + clipTop
                + ", right:" + clipRight
                + ", bottom:" + clipBottom);

        // Width-to-height ratio of the area left after borders. Example: 1920x1080 with left and
        // right at 0.125 gives 0.75*1920/1080 = 1.333.
        float noBlackRatio = ((1f - videoBlackLeft - videoBlackRight) * videoWidth)
                / ((1f - videoBlackTop - videoBlackBottom) * videoHeight);
        float videoDisplayRatio = noBlackRatio;
        // A zero aspect ratio keeps the pixel ratio. Otherwise the frame's pixel ratio is replaced
        // by videoAspectRatio. Example: 1920x1080, no borders, ratio 1.0 gives 1080/1920*1.0*1.778
        // = 1.0.
        if (!FloatUtil.isZero(videoAspectRatio)) {
            videoDisplayRatio = (float) videoHeight / videoWidth * (videoAspectRatio * noBlackRatio);
            Logger.i(TAG, "using aspectRatio, videoDisplayRatio:" + videoDisplayRatio
                    + ", noBlackRatio:" + noBlackRatio);
        }

        float textureRatio = (float) textureWidth / (float) textureHeight;

        float dstLeft = 0f;
        float dstTop = 0f;
        float dstRight = 0f;
        float dstBottom = 0f;
        // Pillarbox when the video is narrower than the texture. Example: a 1000x500 texture
        // (ratio 2) and video ratio 1.333 give dstLeft = (2-1.333)*500/2 = 166.7 and a shown width
        // of 666.7, which is 500*1.333.
        if (displayMode == DisplayMode.KEEP) {
            if (!FloatUtil.isZero(videoDisplayRatio - textureRatio)) {
                if (videoDisplayRatio < textureRatio) {
                    dstBottom = textureHeight;
                    dstLeft = (textureRatio - videoDisplayRatio) * textureHeight / 2f;
                    dstRight = textureWidth - dstLeft;
                } else {
                    dstRight = textureWidth;
                    // Letterbox instead: the bar height is half the gap between the two
                    // height-per-width values, scaled by the texture width.
                    dstTop = (1f / textureRatio - 1f / videoDisplayRatio) * textureWidth / 2f;
                    dstBottom = textureHeight - dstTop;
                }
            } else {
                dstRight = textureWidth;
                dstBottom = textureHeight;
            }
        } else if (displayMode == DisplayMode.FILL) {
            dstRight = textureWidth;
            dstBottom = textureHeight;
        } else {
            Logger.d(TAG, "getTransformMatrix");
        }
        Logger.i(TAG, "final display rect, left:" + dstLeft
                + ", top:" + dstTop
                + ", right:" + dstRight
                + ", bottom:" + dstBottom);

        RectF displayRectF = new RectF(dstLeft, dstTop, dstRight, dstBottom);
        // The texture area minus the border strips. FILL scales x and y separately so this
        // rectangle lands exactly on the display rectangle, which pushes the borders outside it.
        RectF clipRectF = new RectF(clipLeft, clipTop,
                textureWidth - clipRight, textureHeight - clipBottom);

        Matrix matrix = new Matrix();
        matrix.setRectToRect(clipRectF, displayRectF, Matrix.ScaleToFit.FILL);

        return matrix;
    }

    /**
     * Returns null if either argument is null or the mapped rectangle misses the view. Otherwise
     * returns the overlap. mapRect and intersect both rewrite destRectF in place, so viewRectF
     * keeps an untouched copy to intersect against.
     */
    public RectF getVideoDisplayArea(Matrix matrix, Rect viewRect) {
        if ((null != matrix) && (null != viewRect)) {
            RectF viewRectF = new RectF();
            RectF destRectF = new RectF();
            viewRectF.set(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
            destRectF.set(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
            matrix.mapRect(destRectF);
            Logger.d(TAG, "viewRect is:" + viewRect + ", destRectF is " + destRectF);
            if (!destRectF.intersect(viewRectF)) {
                Logger.w(TAG, "intersect failed");
                return null;
            }
            Logger.i(TAG, "intersect success, rect is:" + destRectF);
            return destRectF;
        }
        return null;
    }

    /**
     * The setters do no validation. Bad values only show up as a null result from
     * getTransformMatrix.
     */
    public void setTextureWH(int textureWidth, int textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public void setVideoBlackBorder(float left, float top, float right, float bottom) {
        videoBlackLeft = left;
        videoBlackTop = top;
        videoBlackRight = right;
        videoBlackBottom = bottom;
    }

    /**
     * Leaves any aspect ratio set earlier in place.
     */
    public void setVideoWH(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * A videoAspectRatio of zero means the ratio is taken from the cropped pixel size.
     */
    public void setVideoWH(int videoWidth, int videoHeight, float videoAspectRatio) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoAspectRatio = videoAspectRatio;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * KEEP preserves the computed display ratio and adds bars. FILL maps the cropped picture onto
     * the full texture.
     */
    public enum DisplayMode {
        KEEP, FILL
    }
}
