/*
 * Opens a classpath resource as a stream, using the system class loader when this class has none.
 * Otherwise the resource URL is opened through an instrumented connection with caching off; a
 * missing resource gives null.
 */
package unnamed

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.InputStream

@NBSInstrumented
public class ResourceLoader {
    fun openResource(path: String): InputStream? {
        val loader = ResourceLoader::class.java.classLoader
        if (loader == null) {
            return ClassLoader.getSystemResourceAsStream(path)
        }
        val url = loader.getResource(path) ?: return null
        val urlConnection = NBSInstrumentation.openConnection(url.openConnection())
        urlConnection.useCaches = false
        return urlConnection.inputStream
    }
}
