package unnamed;

/**
 * 列表项选中状态检查接口
 */
public interface ItemChecker {

    /**
     * 列表项是否选中
     *
     * @param item 列表项
     * @return true 选中 ；false 未选中
     */
    boolean isChecked(ListItem item);

    /**
     * 列表项是否可选
     *
     * @param item 列表项
     * @return true 可选 ；false 不可选
     */
    boolean isSelectable(ListItem item);

    /**
     * 列表项是否可用
     *
     * @param item 数据项
     * @return true 可用；false 不可用
     */
    boolean isEnabled(ListItem item);
}
