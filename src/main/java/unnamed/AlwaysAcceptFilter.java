/*
 * Filter whose accept returns true for any object and file pair, including nulls.
 */
package unnamed;

import java.io.File;

public final class AlwaysAcceptFilter implements OptimizedDexInterface{
    @Override
    public final boolean accept (Object obj, File file, File file2) {
        return true;
    }
}
