/*
 * Emits count consecutive Integers from start to each subscriber. They are pushed synchronously in
 * run, or pulled through poll once fusion is granted. RangeDisposable holds the cursor and an
 * atomic state in which 0 means live.
 */
package unnamed;

/**
 * Lazy range of integer emitter.
 */
public final class IntRangeObservable extends Observable2<Integer> {

    public final int start;

    public final long end;


    public IntRangeObservable(int start, int count) {
        this.start = start;
        // Kept as a long so start plus count cannot overflow. Start Integer.MAX_VALUE with count 1
        // gives end 2147483648 and emits only Integer.MAX_VALUE; start 3 with count 2 emits 3 and
        // 4.
        this.end = (long) start + (long) count;
    }

    @Override
    public void subscribeActual(Observer4<? super Integer> s) {
        RangeDisposable rangeDisposable = new RangeDisposable(s, start, end);
        // onSubscribe comes first so the observer can dispose or request fusion before run emits
        // anything.
        s.onSubscribe(rangeDisposable);
        rangeDisposable.run();
    }

    public static final class RangeDisposable
            extends AbstractRangeDisposable<Integer> {

        private static final long serialVersionUID = 396518478098735504L;

        public final Observer4<? super Integer> downstream;

        public final long end;

        public long index;

        public boolean fastPath;

        public RangeDisposable(Observer4<? super Integer> actual, long start, long end) {
            this.downstream = actual;
            this.index = start;
            this.end = end;
        }

        @Override
        public Integer poll() throws Exception {
            long i = index;
            if (i != end) {
                index = i + 1;
                return (int) i;
            }
            // When exhausted, poll returns null and marks the state as done.
            lazySet(1);
            return null;
        }

        @Override
        public void clear() {
            index = end;
            lazySet(1);
        }

        public void run() {
            if (fastPath) {
                return;
            }

            final Observer4<? super Integer> observer = downstream;
            long e = end;

            // The state is checked before each item, so disposing from inside onNext stops the
            // loop after that item.
            for (long i = index; i != e && get() == 0; i++) {
                observer.onNext((int) i);
            }
            // Completion is sent only if nothing disposed the range during emission.
            if (get() == 0) {
                lazySet(1);
                observer.onComplete();
            }
        }

        @Override
        public void dispose() {
            set(1);
        }

        @Override
        public boolean isDisposed() {
            return get() != 0;
        }

        @Override
        public boolean isEmpty() {
            return index == end;
        }

        @Override
        public int requestFusion(int mode) {
            if ((mode & 1) != 0) {
                fastPath = true;
                return 1;
            }
            return 0;
        }
    }
}
