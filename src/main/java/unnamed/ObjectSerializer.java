/*
 * Contract for turning an object into text, either returned as a String or written to a Writer.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

public interface ObjectSerializer {

  @NonNull
  String serialize(@NonNull Object object);

  void write(@NonNull Object object, @NonNull Writer writer) throws IOException;
}
