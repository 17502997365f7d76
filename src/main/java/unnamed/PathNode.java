/*
 * Builds a chain of nodes from a root down to a nested value and renders the chain as a path such
 * as $.items[2].name, in which Integer keys become bracketed indices and any other key becomes a
 * dotted name.
 */
package unnamed;

import java.lang.reflect.Type;

public class PathNode {
    public Type type;
    public transient String pathString;
    public final PathNode parent;
    public Object value;
    public final Object key;
    public final int depth;

    public PathNode(PathNode parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
        // depth counts ancestors, so the root is 0 and its child is 1.
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    @Override
    public String toString() {
        // The string is built once and cached, and each ancestor caches its own prefix too.
        if (this.pathString == null) {
            if (this.parent == null) {
                this.pathString = "$";
            } else if (this.key instanceof Integer) {
                this.pathString = this.parent.toString() + "[" + this.key + "]";
            } else {
                this.pathString = this.parent.toString() + "." + this.key;
            }
        }
        return this.pathString;
    }
}
