package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Target that ignores load start and clear, and never supplies a placeholder drawable.
 */
public class PlaceholderTarget extends Target2 {
    
    @Override
    public void onLoadStarted(@NonNull DrawableRequest placeholder) {
    }
    
    @Override
    public void onLoadCleared(@NonNull DrawableRequest placeholder) {
    }
    
    @Nullable
    @Override
    public Drawable getPlaceholder(@NonNull DrawableRequest placeholder) {
        return null;
    }
}
