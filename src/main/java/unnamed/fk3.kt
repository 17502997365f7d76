/*
 * Generic interface with eleven contravariant inputs and covariant result R, extending ik3.
 */
package unnamed

public interface fk3<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, in P11, out R> : ik3<R>
