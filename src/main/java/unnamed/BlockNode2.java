/*
 * Allows a list node's parent to be set only to another block node, never an inline one, which
 * keeps getParent's cast to BlockNode2 valid.
 */
package unnamed;

public abstract class BlockNode2 extends ListNode {
    @Override
    public BlockNode2 getParent() {
        return (BlockNode2) super.getParent();
    }

    @Override
    public void setParent(ListNode listNode) {
        if (listNode instanceof BlockNode2) {
            super.setParent(listNode);
            return;
        }
        throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
    }
}
