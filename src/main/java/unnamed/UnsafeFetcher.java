/*
 * Finds the sun.misc.Unsafe instance by reading Unsafe's declared fields through reflection. It
 * returns the first field value that is an Unsafe, or null if no field holds one.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFetcher implements PrivilegedExceptionAction {
  @Override
  public final Object run() throws Exception {
    Field[] fields = Unsafe.class.getDeclaredFields();
    for (Field field : fields) {
      field.setAccessible(true);
      // get(null) reads a static field; it works only for static fields.
      Object fieldValue = field.get(null);
      if (Unsafe.class.isInstance(fieldValue)) {
        return Unsafe.class.cast(fieldValue);
      }
    }
    return null;
  }
}
