/*
 * Wraps a fixed array of Feature objects as an OptionalModuleApi. The single accessor returns the
 * array passed to the constructor, with no copy.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeatures implements OptionalModuleApi {
  public final Feature[] features;

  public OptionalFeatures(Feature[] features) {
    this.features = features;
  }

  @Override
  public final Feature[] a() {
    Feature[] result = this.features;
    Feature[] unusedFeatures = FeatureHolder.features;
    return result;
  }
}
