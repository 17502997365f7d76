/*
 * Pairs each left item with a live stream of the right items whose windows overlap its own, and
 * emits the selector's result for each left item. Both main sources, and the end sources that
 * close each item's window, feed one queue of mode and value pairs. Only drain reads that queue,
 * touches the left and right maps and calls downstream; the AtomicInteger work counter lets just
 * one thread run it at a time. Errors are collected in a shared reference and end everything.
 * Completion comes once both main sources have ended and the queue is empty.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableGroupJoin<TLeft, TRight, TLeftEnd, TRightEnd, R> extends AbstractObservableWithUpstream<TLeft, R> {
    public final ObservableSource2<? extends TRight> right;
    public final Mapper<? super TLeft, ? extends ObservableSource2<TLeftEnd>> leftEnd;
    public final Mapper<? super TRight, ? extends ObservableSource2<TRightEnd>> rightEnd;
    public final JoinFunction<? super TLeft, ? super Observable2<TRight>, ? extends R> resultSelector;

    public ObservableGroupJoin(ObservableSource2<TLeft> left,
                               ObservableSource2<? extends TRight> other,
                               Mapper<? super TLeft, ? extends ObservableSource2<TLeftEnd>> leftEnd,
                               Mapper<? super TRight, ? extends ObservableSource2<TRightEnd>> rightEnd,
                               JoinFunction<? super TLeft, ? super Observable2<TRight>, ? extends R> resultSelector) {
        super(left);
        this.right = other;
        this.leftEnd = leftEnd;
        this.rightEnd = rightEnd;
        this.resultSelector = resultSelector;
    }

    @Override
    public void subscribeActual(Observer4<? super R> observer) {

        GroupJoinDisposable<TLeft, TRight, TLeftEnd, TRightEnd, R> parent = new GroupJoinDisposable<TLeft, TRight, TLeftEnd, TRightEnd, R>(observer, leftEnd, rightEnd, resultSelector);

        // onSubscribe happens before either source is subscribed, so downstream can dispose before
        // any item arrives.
        observer.onSubscribe(parent);

        LeftRightObserver left = new LeftRightObserver(parent, true);
        // Both main observers join the composite, so cancelAll disposes the sources together with
        // every open end observer.
        parent.disposables.add(left);
        LeftRightObserver right = new LeftRightObserver(parent, false);
        parent.disposables.add(right);

        // Left is subscribed first, so a synchronous left source delivers all its items before the
        // right source starts.
        source.subscribe(left);
        this.right.subscribe(right);
    }

    public static final class GroupJoinDisposable<TLeft, TRight, TLeftEnd, TRightEnd, R>
            extends AtomicInteger
            implements Disposable, JoinSupport {

        private static final long serialVersionUID = -6071216598687999801L;
        public final Observer4<? super R> downstream;
        public final CompositeDisposable disposables;

        /**
         * Entries come in pairs, a mode Integer followed by its value. Producers offer each pair
         * under the lock, so drain always polls them as adjacent pairs.
         */
        public final SpscLinkedArrayQueue<Object> queue;

        /**
         * Open left windows keyed by left index, each holding the subject given to the selector.
         * LinkedHashMap order makes completion and error reach them in arrival order.
         */
        public final Map<Integer, UnicastSubject<TRight>> leftMap;

        /**
         * Right items whose windows are still open, keyed by right index; each new left subject is
         * fed these items.
         */
        public final Map<Integer, TRight> rightMap;

        public final AtomicReference<Throwable> error;

        public final Mapper<? super TLeft, ? extends ObservableSource2<TLeftEnd>> leftEnd;

        public final Mapper<? super TRight, ? extends ObservableSource2<TRightEnd>> rightEnd;

        public final JoinFunction<? super TLeft, ? super Observable2<TRight>, ? extends R> resultSelectorFn;

        /**
         * Counts main sources not yet ended, starting at 2. A main-source error lowers it as well
         * as a completion, and drain completes only at 0 with an empty queue.
         */
        public final AtomicInteger active;

        /**
         * Only drain reads or writes these counters, so plain ints are enough; each index keys a
         * map entry and is stored in that item's end observer.
         */
        public int leftIndex;

        public int rightIndex;

        public volatile boolean cancelled;

        /**
         * Mode markers compared by reference in drain. That works because only these four boxed
         * constants are ever offered to the queue.
         */
        public static final Integer LEFT_VALUE = 1;

        public static final Integer RIGHT_VALUE = 2;

        public static final Integer LEFT_CLOSE = 3;

        public static final Integer RIGHT_CLOSE = 4;

        public GroupJoinDisposable(Observer4<? super R> downstream,
                            Mapper<? super TLeft, ? extends ObservableSource2<TLeftEnd>> leftEnd,
                            Mapper<? super TRight, ? extends ObservableSource2<TRightEnd>> rightEnd,
                            JoinFunction<? super TLeft, ? super Observable2<TRight>, ? extends R> resultSelector) {
            this.downstream = downstream;
            this.disposables = new CompositeDisposable();
            this.queue = new SpscLinkedArrayQueue<Object>(Observable2.bufferSize());
            this.leftMap = new LinkedHashMap<Integer, UnicastSubject<TRight>>();
            this.rightMap = new LinkedHashMap<Integer, TRight>();
            this.error = new AtomicReference<Throwable>();
            this.leftEnd = leftEnd;
            this.rightEnd = rightEnd;
            this.resultSelectorFn = resultSelector;
            this.active = new AtomicInteger(2);
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void dispose() {
            // cancelled is set first so running drain passes stop. If no drain is running, the
            // increment claims the counter and clears the queue here. Because nothing lowers the
            // counter afterwards, every later drain call returns at once.
            if (cancelled) {
                return;
            }
            cancelled = true;
            cancelAll();
            if (getAndIncrement() == 0) {
                queue.clear();
            }
        }

        @Override
        public void innerRightComplete(LeftRightObserver sender) {
            disposables.delete(sender);
            active.decrementAndGet();
            drain();
        }

        public void cancelAll() {
            disposables.dispose();
        }

        @Override
        public void onInnerError(Throwable ex) {
            // When the error is recorded, the failed main source counts as ended and drain reports
            // it; otherwise the error goes to RxJavaPlugins.onError so it is not lost.
            if (ExceptionUtils.addThrowable(error, ex)) {
                active.decrementAndGet();
                drain();
            } else {
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void innerValue(boolean isLeft, Object o) {
            // The lock keeps each mode and value adjacent when left, right and end observers offer
            // from different threads.
            synchronized (this) {
                queue.offer(isLeft ? LEFT_VALUE : RIGHT_VALUE, o);
            }
            drain();
        }

        /**
         * Every open left subject gets the same terminal error as downstream. Both maps are then
         * emptied so no later item reaches them.
         */
        public void errorAll(Observer4<?> a) {
            Throwable ex = ExceptionUtils.terminate(error);

            for (UnicastSubject<TRight> bus : leftMap.values()) {
                bus.onError(ex);
            }

            leftMap.clear();
            rightMap.clear();

            a.onError(ex);
        }

        /**
         * Used when a user function throws, or returns null, inside drain. It records the error,
         * drops queued work, disposes the sources and end observers, then errors everything.
         */
        public void fail(Throwable exc, Observer4<?> a, SpscLinkedArrayQueue<?> q) {
            FatalErrors.throwIfFatal(exc);
            ExceptionUtils.addThrowable(error, exc);
            q.clear();
            cancelAll();
            errorAll(a);
        }

        @Override
        public void onEndError(Throwable t) {
            // An end source's error leaves active unchanged; drain finds it in error and
            // terminates everything.
            if (ExceptionUtils.addThrowable(error, t)) {
                drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void innerCloseEnd(boolean isLeft, LeftRightEndObserver sender) {
            synchronized (this) {
                queue.offer(isLeft ? LEFT_CLOSE : RIGHT_CLOSE, sender);
            }
            drain();
        }

        public void drain() {
            // Only the caller that moves the counter off 0 runs the loop. Other callers just raise
            // the counter, and the running loop picks up their work through missed.
            if (getAndIncrement() != 0) {
                return;
            }

            final SpscLinkedArrayQueue<Object> q = queue;
            final Observer4<? super R> a = downstream;

            int missed = 1;

            for (; ; ) {

                // Checked on every pass, so a dispose from another thread stops the loop before
                // the next entry.
                if (cancelled) {
                    q.clear();
                    return;
                }

                Throwable ex = error.get();
                if (ex != null) {
                    q.clear();
                    cancelAll();
                    errorAll(a);
                    return;
                }

                // active is read before polling. If it was already 0, both sources had ended, so
                // an empty poll means no further left or right value can arrive.
                boolean d = active.get() == 0;

                Integer mode = (Integer) q.poll();

                boolean empty = mode == null;

                // Completion closes every open left subject and disposes the remaining end
                // observers before downstream completes.
                if (d && empty) {

                    for (UnicastSubject<TRight> up : leftMap.values()) {
                        up.onComplete();
                    }

                    leftMap.clear();
                    rightMap.clear();
                    disposables.dispose();

                    a.onComplete();

                    return;
                }

                if (empty) {
                    // Subtracts the passes already handled; a non-zero result means more signals
                    // arrived meanwhile. For example, two calls during a pass raise the counter
                    // from 1 to 3, so missed becomes 2 and the loop runs again; the next empty
                    // poll subtracts 2 and reaches 0.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                    continue;
                }

                // The second poll takes the value that was offered together with this mode.
                Object val = q.poll();

                if (mode == LEFT_VALUE) {
                    @SuppressWarnings("unchecked")
                    TLeft left = (TLeft) val;

                    UnicastSubject<TRight> up = UnicastSubject.create();
                    int idx = leftIndex++;

                    // The entry is stored before the end source is subscribed, so a close
                    // signalled at subscribe time is only queued and still finds it later.
                    leftMap.put(idx, up);

                    ObservableSource2<TLeftEnd> p;

                    try {
                        p = ObjectHelper.requireNonNull(leftEnd.apply(left), "The leftEnd returned a null ObservableSource");
                    } catch (Throwable exc) {
                        fail(exc, a, q);
                        return;
                    }

                    LeftRightEndObserver end = new LeftRightEndObserver(this, true, idx);
                    disposables.add(end);

                    p.subscribe(end);

                    // An end source can fail during subscribe, so this check runs before the
                    // selector is called.
                    ex = error.get();
                    if (ex != null) {
                        q.clear();
                        cancelAll();
                        errorAll(a);
                        return;
                    }

                    R w;

                    try {
                        w = ObjectHelper.requireNonNull(resultSelectorFn.apply(left, up), "The resultSelector returned a null value");
                    } catch (Throwable exc) {
                        fail(exc, a, q);
                        return;
                    }

                    a.onNext(w);

                    // Right items with open windows are fed into the new subject in arrival order.
                    for (TRight right : rightMap.values()) {
                        up.onNext(right);
                    }
                } else if (mode == RIGHT_VALUE) {
                    @SuppressWarnings("unchecked")
                    TRight right = (TRight) val;

                    int idx = rightIndex++;

                    rightMap.put(idx, right);

                    ObservableSource2<TRightEnd> p;

                    try {
                        p = ObjectHelper.requireNonNull(rightEnd.apply(right), "The rightEnd returned a null ObservableSource");
                    } catch (Throwable exc) {
                        fail(exc, a, q);
                        return;
                    }

                    LeftRightEndObserver end = new LeftRightEndObserver(this, false, idx);
                    disposables.add(end);

                    p.subscribe(end);

                    ex = error.get();
                    if (ex != null) {
                        q.clear();
                        cancelAll();
                        errorAll(a);
                        return;
                    }

                    // A new right item reaches every left subject whose window is still open.
                    for (UnicastSubject<TRight> up : leftMap.values()) {
                        up.onNext(right);
                    }

                } else if (mode == LEFT_CLOSE) {
                    LeftRightEndObserver end = (LeftRightEndObserver) val;

                    // remove returns null if this window was already closed, and then nothing is
                    // completed twice.
                    UnicastSubject<TRight> up = leftMap.remove(end.index);

                    disposables.remove(end);

                    if (up != null) {
                        up.onComplete();
                    }
                } else if (mode == RIGHT_CLOSE) {
                    LeftRightEndObserver end = (LeftRightEndObserver) val;

                    // Closing a right window only forgets the item; left subjects that already
                    // received it keep it.
                    rightMap.remove(end.index);

                    disposables.remove(end);
                }
            }
        }
    }

    /**
     * Subscribes to one main source and forwards its items, error and completion to the parent,
     * tagged with its side; the atomic reference holds its upstream disposable.
     */
    public static final class LeftRightObserver extends AtomicReference<Disposable> implements Observer4<Object>, Disposable {


        private static final long serialVersionUID = 1883890389173668373L;

        public final JoinSupport parent;

        public final boolean isLeft;

        public LeftRightObserver(JoinSupport parent, boolean isLeft) {
            this.parent = parent;
            this.isLeft = isLeft;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onNext(Object t) {
            parent.innerValue(isLeft, t);
        }

        @Override
        public void onError(Throwable t) {
            parent.onInnerError(t);
        }

        @Override
        public void onComplete() {
            // Both sides report completion through this same call, whatever isLeft is.
            parent.innerRightComplete(this);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

    /**
     * Watches the end source of a single item; its first item or its completion closes that item's
     * window.
     */
    public static final class LeftRightEndObserver extends AtomicReference<Disposable>
            implements Observer4<Object>, Disposable {


        private static final long serialVersionUID = 1883890389173668373L;
        public final JoinSupport parent;
        public final boolean isLeft;
        public final int index;

        public LeftRightEndObserver(JoinSupport parent, boolean isLeft, int index) {
            this.parent = parent;
            this.isLeft = isLeft;
            this.index = index;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onNext(Object t) {
            // Closes the window only when this call is the one that disposes the end subscription,
            // so at most one item triggers a close.
            if (DisposableHelper.dispose(this)) {
                parent.innerCloseEnd(isLeft, this);
            }
        }

        @Override
        public void onError(Throwable t) {
            parent.onEndError(t);
        }

        @Override
        public void onComplete() {
            // Completion without any item also closes the window; a second close for the same
            // index finds no map entry in drain.
            parent.innerCloseEnd(isLeft, this);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

    /**
     * The callbacks the child observers use to report to the coordinator.
     */
    public interface JoinSupport {

        void innerRightComplete(LeftRightObserver sender);

        void onInnerError(Throwable ex);

        void innerValue(boolean isLeft, Object o);

        void onEndError(Throwable t);

        void innerCloseEnd(boolean isLeft, LeftRightEndObserver sender);
    }
}
