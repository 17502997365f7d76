/*
 * A Runnable that passes zaaw.r(owner) to a() on the result of zaaw.s(owner), bracketed by the
 * instrumentation's pre- and post-run calls.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zaaw;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class OwnerRunnable implements Runnable {
  /**
   * transient, so Java serialization leaves this handler out.
   */
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  public final zaaw owner;

  public OwnerRunnable(zaaw manager) {
    this.owner = manager;
  }

  @Override
  public final void run() {
    NBSRunnableInstrumentation.preRunMethod(this);
    zaaw owner = this.owner;
    zaaw.s(owner).a(zaaw.r(owner));
    NBSRunnableInstrumentation.sufRunMethod(this);
  }

}
