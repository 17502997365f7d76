/*
 * An element that reports its containing source file. NO_SOURCE is a shared instance that returns
 * SourceFile.NO_SOURCE_FILE and prints as NO_SOURCE.
 */
package unnamed;

public interface SourceElement {
  SourceElement NO_SOURCE = new SourceElement() {
    @Override
    @NonNull2
    public SourceFile getContainingFile() {
      return SourceFile.NO_SOURCE_FILE;
    }

    public String toString() {
      return "NO_SOURCE";
    }
  };

  @NonNull2
  SourceFile getContainingFile();
}
