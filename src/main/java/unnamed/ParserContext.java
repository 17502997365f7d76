package unnamed;

public interface ParserContext {

  CharSequence getSource();

  /**
   * Get the current cursor.
   *
   * @return the cursor
   */
  PersonalView getCursor();
}
