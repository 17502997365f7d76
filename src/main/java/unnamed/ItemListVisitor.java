package unnamed;

import java.util.ListIterator;

/**
 * A ListIterator lets implementations replace, insert or remove items in place.
 */
public interface ItemListVisitor {

  /**
   * 处理元素列表
   *
   * @param iterator 元素列表迭代器
   */
  void accept(ListIterator<ListItem> iterator);
}
