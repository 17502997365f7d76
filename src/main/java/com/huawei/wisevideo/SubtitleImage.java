package com.huawei.wisevideo;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wiseplayer.peplayerinterface.PESubtitle;

/**
 * A player's subtitle pictures (PowerPlayer hands them to the engine): a text subtitle at its font
 * size in the display's density, a picture subtitle (type 1) from its data, each the size of the
 * video picture it goes on.
 */
public class SubtitleImage {
    private static final int TYPE_PICTURE = 1;

    private static final float DEFAULT_FONT_SIZE = 16.0F;

    private float density = 1.0F;

    public void init(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    public Bitmap generateSubtitleImg(PESubtitle subtitle, int width, int height) {
        if (subtitle == null) {
            return null;
        }
        if (subtitle.getSubType() == TYPE_PICTURE) {
            return SubtitleImageGenerator.decodePicture(subtitle.getImageData(), width, height);
        }
        float fontSize = subtitle.getFontSize() > 0 ? subtitle.getFontSize() : DEFAULT_FONT_SIZE;
        return SubtitleImageGenerator.drawText(subtitle.getSubtitle(), fontSize * density,
                subtitle.getBold() > 0, subtitle.getItalic() > 0, subtitle.getUnderline() > 0, width, height);
    }
}
