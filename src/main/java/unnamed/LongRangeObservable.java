/*
 * Emits the longs from start up to, but not including, start + count to each subscriber. Values
 * are either pushed by a loop or, when fused, pulled by the consumer through poll. The
 * per-subscription disposable's own atomic value is the state: 0 means running and any non-zero
 * value means disposed or finished.
 */
package unnamed;

public final class LongRangeObservable extends Observable2<Long> {
    public final long count;
    public final long start;

    public LongRangeObservable(long start, long count) {
        this.start = start;
        this.count = count;
    }

    public void subscribeActual(Observer4<? super Long> observer) {
        // end is exclusive. For example, start 5 and count 3 give end 8 and emit 5, 6, 7, while
        // count 0 emits nothing and just completes.
        LongRangeDisposable longRangeDisposable = new LongRangeDisposable(observer, this.start, this.start + this.count);
        // onSubscribe runs before run, so the observer can dispose or request fusion before any
        // value is emitted.
        observer.onSubscribe(longRangeDisposable);
        longRangeDisposable.run();
    }

    public static final class LongRangeDisposable extends AbstractRangeDisposable<Long> {
        private static final long serialVersionUID = 396518478098735504L;
        public boolean fused;
        public final Observer4<? super Long> downstream;
        public final long end;
        public long index;

        public LongRangeDisposable(Observer4<? super Long> observer, long start, long end) {
            this.downstream = observer;
            this.index = start;
            this.end = end;
        }

        /**
         * Hands out the current value and advances. At end it marks the state finished and returns
         * null, which tells the fused consumer there is nothing left.
         */
        public Long poll() throws Exception {
            long current = this.index;
            if (current != this.end) {
                this.index = current + 1;
                return Long.valueOf(current);
            }
            lazySet(1);
            return null;
        }

        public boolean isEmpty() {
            return this.index == this.end;
        }

        /**
         * Jumping index to end makes isEmpty true and makes later polls return null.
         */
        public void clear() {
            this.index = this.end;
            lazySet(1);
        }

        public void dispose() {
            set(1);
        }

        public boolean isDisposed() {
            return get() != 0;
        }

        public void run() {
            // In fused mode the consumer drives poll itself, so run emits nothing.
            if (!this.fused) {
                Observer4<? super Long> observer = this.downstream;
                long end = this.end;
                // The state is checked before each value, so a dispose made inside onNext stops
                // emission at the next step.
                for (long i = this.index; i != end && get() == 0; i++) {
                    observer.onNext(Long.valueOf(i));
                }
                // Completion fires only if nothing disposed during the loop, and the state is
                // marked finished before onComplete is called.
                if (get() == 0) {
                    lazySet(1);
                    observer.onComplete();
                }
            }
        }

        public int requestFusion(int mode) {
            // Only a request with bit 1 set is accepted, returning 1; any other mode gets 0 and
            // the values are pushed by run.
            if ((mode & 1) == 0) {
                return 0;
            }
            this.fused = true;
            return 1;
        }
    }
}
