/*
 * Wraps a File in a SimpleResource and adds no behaviour.
 */
package unnamed;

import java.io.File;

public class FileHolder extends SimpleResource<File> {

  public FileHolder(File object) {
    super(object);
  }
}
