package com.huawei.wisevideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Base64;

/**
 * Draws the engine's subtitles into pictures: a text line in white with a dark outline, centred
 * near the bottom of a transparent picture, or a picture subtitle decoded from its Base64 data and
 * scaled to the size asked for.
 */
public final class SubtitleImageGenerator {
    private static final float OUTLINE_WIDTH = 2.0F;

    private SubtitleImageGenerator() {
    }

    public static Bitmap drawText(String text, float textSizePx, boolean bold, boolean italic, boolean underline,
            int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (text == null || text.isEmpty()) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        paint.setUnderlineText(underline);
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        float y = height - paint.descent() - lineHeight * (lines.length - 1);
        for (String line : lines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(OUTLINE_WIDTH);
            paint.setColor(Color.BLACK);
            canvas.drawText(line, width / 2.0F, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(line, width / 2.0F, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    public static Bitmap decodePicture(String base64Data, int width, int height) {
        if (base64Data == null || base64Data.isEmpty()) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null || width <= 0 || height <= 0
                || (picture.getWidth() == width && picture.getHeight() == height)) {
            return picture;
        }
        return Bitmap.createScaledBitmap(picture, width, height, true);
    }
}
