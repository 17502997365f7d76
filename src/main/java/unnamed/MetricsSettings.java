/*
 * Exposes whether the feature is enabled and its non-null property descriptor.
 */
package unnamed;

public interface MetricsSettings extends FunctionDescriptor {
  boolean isEnabled();

  @NonNull2
    PropertyDescriptor getConfig();
}
