/*
 * Base Glide module whose applyOptions leaves the GlideBuilder untouched and whose
 * isManifestParsingEnabled returns true, so subclasses override only what they change.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseGlideModule extends LibraryGlideModule implements AppliesOptions {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
