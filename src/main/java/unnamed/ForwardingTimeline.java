/*
 * Wraps an ExoPlayer Timeline and passes each overridden call to the wrapped timeline with its
 * arguments unchanged. This covers window and period lookups, period uid and index mapping, and
 * the short-named queries. Because the class is abstract, a subclass overrides only the answers it
 * must change.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;

public abstract class ForwardingTimeline extends Timeline {

    /**
     * Target of every forwarded call; being final, it cannot change after construction.
     */
    public final Timeline delegate;

    public ForwardingTimeline(Timeline timeline) {
        delegate = timeline;
    }

    @Override
    public int p(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return delegate.p(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public int e(boolean shuffleModeEnabled) {
        return delegate.e(shuffleModeEnabled);
    }

    @Override
    public int i(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return delegate.i(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public int g(boolean shuffleModeEnabled) {
        return delegate.g(shuffleModeEnabled);
    }

    /**
     * The caller's Window and projection value go to the delegate unchanged, and its result is
     * returned as is.
     */
    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        return delegate.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        return delegate.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int m() {
        return delegate.m();
    }

    @Override
    public int t() {
        return delegate.t();
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return delegate.getUidOfPeriod(periodIndex);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return delegate.getIndexOfPeriod(uid);
    }
}
