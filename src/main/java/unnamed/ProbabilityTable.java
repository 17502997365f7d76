/*
 * Keeps one smoothed probability per label. update writes it, getProbability reads it, and all
 * three methods lock the same instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ProbabilityTable {
	public final Map counts = new HashMap();

	public final synchronized double getProbability(final String label) {
		final Double probability = (Double) counts.get(label);
		// An unknown label reads as 0.0, which is the same value that reset stores.
		if (probability == null) {
			return 0.0;
		}
		return probability.doubleValue();
	}

	public final synchronized double update(final String nextLabel,
											final Observation observation) {
		ObservationImpl observationI = (ObservationImpl) observation;
		// Example: hits 3, total 10 gives (3 + 1) / (10 + 2) = 0.333...
		final double probability = (((double) observationI.hits) + 1.0)
				/ (((double) observationI.total) + 2.0);
		counts.put(nextLabel, probability);
		return probability;
	}

	public final synchronized void reset(final String state) {
		counts.put(state, 0.0);
	}
}
