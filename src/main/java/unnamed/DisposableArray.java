package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class DisposableArray extends AtomicReferenceArray<Disposable> implements Disposable {
  private static final long serialVersionUID = 2746389416410565408L;

  public DisposableArray(int length) {
    super(length);
  }

  /**
   * Atomically sets the {@link Disposable} at the specified arrayIndex.
   * @param arrayIndex the arrayIndex position to replace
   * @param d the new Disposable container
   * @return true if the set was successful, false if the array has been disposed.
   */
  public boolean setDisposable(int arrayIndex, Disposable d) {
    // The loop retries until the slot is swapped or found disposed.
    for (;;) {
      Disposable a = get(arrayIndex);
      if (a == DisposableHelper.DISPOSED) {
        // A value offered after disposal is disposed at once.
        d.dispose();
        return false;
      }
      if (compareAndSet(arrayIndex, a, d)) {
        // The replaced value is disposed only after a successful swap.
        if (a != null) {
          a.dispose();
        }
        return true;
      }
    }
  }

  @Override
  public void dispose() {
    // Slot 0 marks disposal, so the array needs a length of at least 1.
    if (get(0) == DisposableHelper.DISPOSED) {
      return;
    }
    int n = length();
    for (int i = 0; i < n; i++) {
      Disposable current = get(i);
      if (current != DisposableHelper.DISPOSED) {
        // getAndSet ensures each held value is disposed once, even when dispose is called
        // concurrently.
        current = getAndSet(i, DisposableHelper.DISPOSED);
        if (current != DisposableHelper.DISPOSED && current != null) {
          current.dispose();
        }
      }
    }
  }

  @Override
  public boolean isDisposed() {
    return get(0) == DisposableHelper.DISPOSED;
  }
}
