/*
 * Adapts a decoder that yields bitmaps into one that yields bitmap drawables for the stored
 * resources. Both decode and handles pass their arguments unchanged to the wrapped decoder. decode
 * then hands the bitmap resource it got, with the resources, to LazyBitmapDrawableResource.obtain.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
    public final Resources resources;

    public BitmapDrawableDecoder(@NonNull Resources resources, @NonNull ResourceDecoder<DataType, Bitmap> decoder) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapDecoder = Preconditions.checkNotNull(decoder);
    }

    @Override // unnamed.ResourceDecoder
    public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height, @NonNull Options options) throws IOException {
        // Any IOException from the wrapped decoder propagates before anything is wrapped.
        Resource<Bitmap> decoded = this.bitmapDecoder.decode(source, width, height, options);
        return LazyBitmapDrawableResource.obtain(this.resources, decoded);
    }

    @Override // unnamed.ResourceDecoder
    public boolean handles(@NonNull DataType source, @NonNull Options options) throws IOException {
        return this.bitmapDecoder.handles(source, options);
    }
}
