/*
 * DelimitedNames configured with '_' as its delimiter character.
 */
package unnamed;

public class UnderscoreNames extends DelimitedNames {
  public UnderscoreNames() {
    super('_');
  }
}
