/*
 * Item extends NamedItemGroup with text, count, prefix and enabled fields, and getNames copies the
 * name of each entry from getEntries into a new list in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Item extends NamedItemGroup {

  public String text;
  public long count;
  public String prefix;
  public boolean enabled;

  /**
   * Starts with prefix set to empty and enabled set to false; text is left null and count is 0.
   */
  public Item(){
    this.prefix = "";
    this.enabled = false;
  }

  @Override
  public List<String> getNames() {
    final List<NamedItemGroup.Entry> list = getEntries();
    List<String> names = new ArrayList<>(list.size());
    for (NamedItemGroup.Entry item:list) {
      names.add(item.getName());
    }
    return names;
  }

  public String getText() {
    return this.text;
  }

  public long getCount(){
    return this.count;
  }
  public boolean getEnabled(){
    return this.enabled;
  }
}
