/*
 * Exposes a single long time value per implementation.
 */
package unnamed;

public interface Product {

    long getTime();

}
