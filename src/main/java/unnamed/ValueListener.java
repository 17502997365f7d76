/*
 * A callback that reports a new float value for a source object, and whether the user caused the
 * change.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ValueListener<S> {

    void onValueChanged(@NonNull S seekBar, float value, boolean fromUser);
}
