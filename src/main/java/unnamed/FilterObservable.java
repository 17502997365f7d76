/*
 * Passes upstream items downstream only while the predicate holds. The first item that fails the
 * predicate disposes the upstream and ends the downstream with onComplete, and an item that makes
 * the predicate throw ends it with onError. subscribeActual wraps each subscriber in a
 * FilterObserver, which is also the Disposable handed downstream, so disposing downstream disposes
 * the upstream.
 */
package unnamed;

public final class FilterObservable<T> extends AbstractObservableWithUpstream<T, T> {

  public final Predicate<? super T> predicate;

  /**
   * 创建一个在条件不满足时结束的ObservableSource2
   * @param source 上游消息源
   * @param predicate 判断条件
   */
  public FilterObservable(ObservableSource2<T> source, Predicate<? super T> predicate) {
    super(source);
    this.predicate = predicate;
  }

  @Override
  public void subscribeActual(Observer4<? super T> observer) {
    upstream.subscribe(new FilterObserver<>(observer, predicate));
  }

  /**
   * 创建个中间的订阅者，从上游取数据，条件不满足时取消上游并结束下游
   * @param <T> 数据类型
   */
  public static final class FilterObserver<T> implements Observer4<T>, Disposable {
    public final Observer4<? super T> downstream;
    public final Predicate<? super T> predicate;

    public Disposable upstream;

    /**
     * Set once a terminal signal has been sent. After that, items and completions are ignored and
     * late errors go to RxJavaPlugins instead of downstream.
     */
    public boolean done;

    /**
     * 创建订阅者
     * @param actual 真实的下游订阅者（最终要消费者）
     * @param predicate 判断条件
     */
    public FilterObserver(Observer4<? super T> actual, Predicate<? super T> predicate) {
      this.downstream = actual;
      this.predicate = predicate;
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        RxJavaPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }
      /**
       * 判断上游的数据是否符合
       */
      boolean b;
      try {
        b = predicate.test(t);
      } catch (Throwable throwable) {
        // Fatal errors are rethrown. Any other error disposes the upstream and goes downstream
        // through onError, which also sets done.
        Exceptions.throwIfFatal(throwable);
        upstream.dispose();
        onError(throwable);
        return;
      }
      if (!b) {
        // 条件不满足：取消上游并结束下游
        done = true;
        upstream.dispose();
        downstream.onComplete();
      } else {
        downstream.onNext(t);
      }
    }

    @Override
    public void onSubscribe(Disposable d) {
      // validate rejects a second subscription and keeps the first upstream.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void dispose() {
      upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }
  }
}
