/*
 * Wraps one group-scene resource loader builder in a holder whose field is final and set only from
 * a non-null argument.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.hihonor.hos.api.operation.GroupSceneBizResourceLoader;
import kotlin.jvm.internal.Intrinsics;

public final class GroupSceneBuilderHolder {
    @NonNull
    public final GroupSceneBizResourceLoader.Builder builder;

    public GroupSceneBuilderHolder(@NonNull GroupSceneBizResourceLoader.Builder builder) {
        // A null builder is rejected here with an exception, before the field is assigned.
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.builder = builder;
    }
}
