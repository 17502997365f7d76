package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/** Chain of path operations. */
public class PathModifierChain {
    /**
     * Kept in addition order; applyTo walks it backwards.
     */
    public final List<PathOperation> operations = new ArrayList<>();

    public void applyTo(Path path) {
        // Apply in reverse order of addition
        for (int i = operations.size() - 1; i >= 0; i--) {
            PathUtils.apply(path, operations.get(i));
        }
    }

    /**
     * Appended last, so it is applied before every operation added earlier.
     */
    public void add(PathOperation operation) {
        operations.add(operation);
    }
}
