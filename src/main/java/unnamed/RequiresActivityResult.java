package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS method that starts an activity for a result: the method object stays running until
 * its ActivityResultReceiver method got the result (DefaultJsObject.onActivityResult).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresActivityResult {
}
