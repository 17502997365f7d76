/*
 * Checks whether an optimized dex file already exists. It passes the dex file and the optimization
 * directory, typed as File, to a reflective call named "optimizedPathFor". The String it returns
 * is used as the path to test.
 */
package unnamed;

import java.io.File;

public final class OptimizedDexChecker implements OptimizedDexInterface{

    @Override
    public final boolean hasOptimizedDex(Object obj, File dexFile, File optDir) {
        return new File((String) ReflectUtil.g(
                obj.getClass(),
                "optimizedPathFor",
                String.class,
                File.class,
                dexFile,
                File.class,
                optDir
        )).exists();
    }

}
