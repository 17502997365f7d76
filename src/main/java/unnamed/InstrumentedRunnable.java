/*
 * Runnable whose run only calls the instrumentation hooks preRunMethod and sufRunMethod in that
 * order with itself as argument; the constructor receives a zzes runnable but keeps no reference
 * to it.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzes;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class InstrumentedRunnable implements Runnable {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

  private InstrumentedRunnable() {}

  public InstrumentedRunnable(zzes runnable) {}

  @Override
  public final void run() {
    NBSRunnableInstrumentation.preRunMethod(this);
    NBSRunnableInstrumentation.sufRunMethod(this);
  }
}
