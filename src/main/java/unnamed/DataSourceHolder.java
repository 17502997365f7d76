/*
 * Declares no members of its own; it only extends ClassDescriptor.
 */
package unnamed;

public interface DataSourceHolder extends ClassDescriptor {}
