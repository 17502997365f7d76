/*
 * Builds a ComponentSet from all ComponentSet.Entry values registered in the given
 * ComponentRegistry, through the shared INSTANCE.
 */
package unnamed;

import java.util.Set;

/**
 * 通过组件的注册表获取到 ComponentSet
 */
public final class ComponentSetProvider
    implements ComponentFactory2 {
  public final static ComponentSetProvider INSTANCE = new ComponentSetProvider();

  @Override
  public final Object get(ComponentRegistry p) {
    Set entries = p.getSet(ComponentSet.Entry.class);

    return new ComponentSet(entries);
  }
}
