/*
 * Parses a color from three or four JSON numbers, which may be wrapped in an array, into an ARGB
 * int.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    @Override public Integer parse(JsonReader2 reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader2.JsonToken2.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        double a = 1;
        if (reader.peek() == JsonReader2.JsonToken2.NUMBER) {
            a = reader.nextDouble();
        }
        if (isArray) {
            reader.endArray();
        }

        // When red, green and blue are all at most 1 they count as fractions and are scaled by
        // 255, and alpha is scaled too when it is at most 1. For example, [1, 0.5, 0] gives 255,
        // 127 and 0, with alpha 255, after the int casts truncate.
        if (r <= 1 && g <= 1 && b <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            if (a <= 1) {
                a *= 255;
            }
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
