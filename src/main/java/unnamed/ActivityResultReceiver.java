package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS method class's method that takes an activity result (requestCode, resultCode,
 * data) for the given request codes; DefaultJsObject finds and invokes it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityResultReceiver {
    int[] requestCode();
}
