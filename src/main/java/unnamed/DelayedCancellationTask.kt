package unnamed

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.coroutines.Continuation

@NBSInstrumented
class DelayedCancellationTask<U, in T : U>(
  @JvmField val time: Long,
  uCont: Continuation<U>,
) : ScopedCoroutine<T>(uCont.context, uCont), Runnable {
  // Cancels the coroutine with a cause carrying the elapsed time.
  override fun run() {
    // Runs when the timer fires, and the cancel cause carries the time in milliseconds.
    cancelCoroutine(createTimeoutJob(time, this))
  }

  /**
   * The debug name shows the timeout, for example "(timeMillis=500)".
   */
  override fun nameString(): String =
    super.nameString() + "(timeMillis=$time)"
}
