/*
 * Abstract base for component registrants; registerComponents does nothing, so subclasses override
 * only what they register.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseGlideModule implements GlideComponentRegistrant {
  @Override
  public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
  }
}
