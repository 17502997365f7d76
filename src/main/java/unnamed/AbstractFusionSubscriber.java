/*
 * Sits between an upstream subscription and a downstream subscriber, forwarding signals while also
 * acting as the subscription and queue that downstream sees. onSubscribe stores the upstream
 * subscription and, if it is also a FusionQueue, keeps it as the queue; then, if canStart allows,
 * it hands itself downstream and calls onStart. The done flag lets only the first terminal signal
 * reach downstream. Later errors go to ErrorHooks. Queue calls go straight to the upstream queue,
 * and offer always throws.
 */
package unnamed;

public abstract class AbstractFusionSubscriber<T, R> implements Subscriber<T>, FusionQueue<R>
{
	public final StreamSubscriber<? super R> downstream;

	public Subscription subscription;

	public FusionQueue<T> queue;

	public boolean done;

	public int sourceMode;



	public AbstractFusionSubscriber(StreamSubscriber<? super R> downstream) {
		this.downstream = downstream;
	}

	public boolean canStart() {
		return true;
	}

	public void onStart() {}

	/**
	 * Fatal errors are rethrown before anything else. Upstream is cancelled before onError so it
	 * stops sending items.
	 */
	public final void fail(Throwable t) {
		FatalErrors.throwIfFatal(t);
		this.subscription.cancel();
		onError(t);
	}

	// Passes the fusion request upstream unless bit 4 is set; remembers a granted mode.
	public final int transitiveFusion(int requestedMode) {
		FusionQueue<T> queue = this.queue;
		if (queue != null && (requestedMode & 4) == 0) {
			int mode = queue.requestFusion(requestedMode);
			// A result of 0 means fusion was refused, so sourceMode keeps its previous value.
			if (mode != 0) {
				sourceMode = mode;
			}
			return mode;
		}
		return 0;
	}

	@Override
	public void onComplete() {
		if (done) return;
		done = true;
		downstream.onComplete();
	}

	@Override
	public void onError(Throwable t) {
		if (done) {
			ErrorHooks.onError(t);
			return;
		}
		done = true;
		downstream.onError(t);
	}

	@Override
	public final void onSubscribe(Subscription s) {
		if (SubscriptionChecks.validate(this.subscription, s)) {
			this.subscription = s;
			if (s instanceof FusionQueue<?>) {
				queue = (FusionQueue<T>) s;
			}
			if (canStart()) {
				downstream.onSubscribe(this);
				onStart();
			}
		}
	}

	@Override
	public void cancel() {
		subscription.cancel();
	}

	@Override
	public boolean isEmpty() {
		// Only usable when the upstream subscription was a FusionQueue; otherwise queue is null
		// here.
		return queue.isEmpty();
	}

	@Override
	public void clear() {
		queue.clear();
	}

	@Override
	public final boolean offer(R e) {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public void request(long n) {
		subscription.request(n);
	}
}
