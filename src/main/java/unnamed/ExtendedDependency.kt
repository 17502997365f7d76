/*
 * Declares a marker interface that extends Dependency without adding members.
 */
package unnamed

public interface ExtendedDependency : Dependency
