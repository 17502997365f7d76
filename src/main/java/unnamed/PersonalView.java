/*
 * Contract for a view that exposes BlockNode2 items, builds PersonalItemView instances from
 * PersonalParams and accepts a StringResultListener.
 */
package unnamed;

public interface PersonalView {

    public void setTitle(CharSequence title);

    public void refresh();

    public BlockNode2 getCurrentItem();

    public PersonalItemView createView(PersonalParams params);

    public boolean isItemVisible(BlockNode2 item);

    public boolean isSelected();

    public boolean isEnabled();

    public void setListener(StringResultListener listener);

}
