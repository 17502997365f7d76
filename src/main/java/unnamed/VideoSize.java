/*
 * Immutable video dimensions with rotation and pixel aspect ratio, convertible to and from a
 * Bundle. toBundle writes each field under a key made from its index. cREATOR rebuilds an instance
 * from such a Bundle, filling absent keys with 0 for the integers and 1.0 for the ratio. The range
 * annotations are lint hints only; the constructors do not check them.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;

public final class VideoSize implements Bundleable {

    @IntRange(from = 0)
    public final int height;

    @FloatRange(from = 0.0d, fromInclusive = false)
    public final float pixelWidthHeightRatio;

    @IntRange(from = 0, to = 359)
    public final int unappliedRotationDegrees;

    @IntRange(from = 0)
    public final int width;
    /**
     * Zero width and height, no rotation and square pixels; a Bundle with none of the keys decodes
     * to a value equal to this one.
     */
    public static final VideoSize uNKNOWN = new VideoSize(0, 0);
    public static final Bundleable.Creator<VideoSize> cREATOR = new Bundleable.Creator<VideoSize>() {
        @Override
        public VideoSize fromBundle(Bundle bundle) {
            return VideoSize.retrieveUnappliedRotationDegrees(bundle);
        }
    };

    /**
     * Defaults the rotation to 0 and the pixel ratio to 1.0.
     */
    public VideoSize(@IntRange(from = 0) int i, @IntRange(from = 0) int i2) {
        this(i, i2, 0, 1.0f);
    }

    public static String keyForField(int i) {
        // Radix 36 turns indices 0 to 3 into the keys "0" to "3"; indices of 10 and above would
        // become letters.
        return Integer.toString(i, 36);
    }

    public static VideoSize retrieveUnappliedRotationDegrees(Bundle bundle) {
        return new VideoSize(bundle.getInt(keyForField(0), 0), bundle.getInt(keyForField(1), 0), bundle.getInt(keyForField(2), 0), bundle.getFloat(keyForField(3), 1.0f));
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyForField(0), this.width);
        bundle.putInt(keyForField(1), this.height);
        bundle.putInt(keyForField(2), this.unappliedRotationDegrees);
        bundle.putFloat(keyForField(3), this.pixelWidthHeightRatio);
        return bundle;
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSize)) {
            return false;
        }
        VideoSize videoSize = (VideoSize) obj;
        return this.width == videoSize.width && this.height == videoSize.height && this.unappliedRotationDegrees == videoSize.unappliedRotationDegrees && this.pixelWidthHeightRatio == videoSize.pixelWidthHeightRatio;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The seed 217 is 7 times 31, and the float enters through its raw bits. Example:
        // 1920x1080, rotation 0 and ratio 1.0 give ((2137*31+1080)*31+0)*31 = 64701247, plus
        // 1065353216 for 1.0f, which is 1130054463.
        return ((((((217 + this.width) * 31) + this.height) * 31) + this.unappliedRotationDegrees) * 31) + Float.floatToRawIntBits(this.pixelWidthHeightRatio);
    }

    public VideoSize(@IntRange(from = 0) int i, @IntRange(from = 0) int i2, @IntRange(from = 0, to = 359) int i3, @FloatRange(from = 0.0d, fromInclusive = false) float f) {
        this.width = i;
        this.height = i2;
        this.unappliedRotationDegrees = i3;
        this.pixelWidthHeightRatio = f;
    }
}
