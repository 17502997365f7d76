/*
 * Runs the wrapped Runnable inside a ResourceScope opened on resource and closes the scope on both
 * normal and exceptional exit. The run is bracketed by the pre and suf calls of
 * NBSRunnableInstrumentation.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class ResourceRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ScopedResource resource;
    public final Runnable runnable;

    public ResourceRunnable(ScopedResource resource, Runnable runnable) {
        this.resource = resource;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        ScopedResource resource = this.resource;
        Runnable runnable = this.runnable;
        ResourceScope scope = new ResourceScope(resource, null);
        try {
            runnable.run();
        } catch (Throwable th) {
            try {
                scope.close();
            } catch (Throwable th2) {
                // 通过反射把关闭时的异常附加为被抑制的异常
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(th, new Object[]{th2});
                } catch (Exception ignored) {
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
            throw th;
        }
        scope.close();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
