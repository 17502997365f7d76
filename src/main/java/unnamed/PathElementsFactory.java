/*
 * Reflectively calls makePathElements on service through ReflectionHelper with linkHrefs, casting
 * the outcome to Object[]; output and optInWriters go unused.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class PathElementsFactory implements PathElementsProvider {

    @Override
    public final Object[] makePathElements(Object service, List linkHrefs, File output, List optInWriters) {
        return (Object[]) ReflectionHelper.invokeMethod(service, "makePathElements", Object[].class, List.class,
                linkHrefs);
    }
}
