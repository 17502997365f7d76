/*
 * Passes on only the upstream items for which the predicate returns true. FilterSubscriber tests
 * each item in onNext or, when fused, as the downstream polls the queue.
 */
package unnamed;

public final class ObservableFilter<T> extends AbstractObservableWithUpstream<T, T> {
  public final Predicate<? super T> predicate;

  public ObservableFilter(ObservableSource2<T> source, Predicate<? super T> predicate) {
    super(source);
    this.predicate = predicate;
  }

  @Override
  public void subscribeActual(Observer4<? super T> observer) {
    source.subscribe(new FilterSubscriber<>(observer, predicate));
  }

  public static final class FilterSubscriber<T> extends BasicFuseableObserver<T, T> {
    public final Predicate<? super T> predicate;

    public FilterSubscriber(Observer4<? super T> actual, Predicate<? super T> predicate) {
      super(actual);
      this.predicate = predicate;
    }

    @Override
    public void onNext(T t) {
      // In fused mode onNext carries no value; the null only tells the downstream to call poll,
      // where the filtering happens.
      if (sourceMode != 0) {
        downstream.onNext(null);
        return;
      }

      boolean b;

      try {
        b = predicate.test(t);
      } catch (Throwable e) {
        fail(e);
        return;
      }
      if (b) {
        downstream.onNext(t);
      }
    }

    @Override
    public int requestFusion(int mode) {
      return transitiveFusion(mode);
    }

    @Override
    public T poll() throws Exception {
      // Skips rejected items until one passes or the queue returns null for empty; an exception
      // from the predicate propagates to the caller.
      for (;;) {
        T v = queue.poll();

        if (v == null || predicate.test(v)) {
          return v;
        }
      }
    }
  }
}
