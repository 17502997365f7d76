/*
 * Covariant marker type carrying only a result type parameter R.
 */
package unnamed

public interface ResultHolder<out R>
