/*
 * Decides whether a container block continues onto the next line. A non-blank line continues only
 * when indented at least threshold columns. A blank line continues only once the block has a
 * child, and pending records whether the active parser was on an ActiveState2 or DefaultState
 * node.
 */
package unnamed;

public class RetryLimiter extends RetryPolicy {
    public final DefaultState state = new DefaultState();
    public int threshold;
    public boolean pending;

    public RetryLimiter(int limit) {
        threshold = limit;
    }

    @Override
    public boolean acceptsChild(BlockNode2 node) {
        // While pending is set, accepting a child clears the toggle on state's parent when that
        // parent is a ToggleState2; the child is accepted either way.
        if (pending) {
            node = state.getParentNode();
            if (node instanceof ToggleState2) {
                ((ToggleState2) node).setToggled(false);
            }
        }
        return true;
    }

    @Override
    public PersonalItemView checkContinuation(PersonalParams parms) {
        if (parms.isBlank()) {
            if (state.getFirstChild() == null) return PersonalItemView.none();

            BlockNode2 blockNode = parms.getActiveParser().getNode();
            pending = blockNode instanceof ActiveState2 || blockNode instanceof DefaultState;
            return PersonalItemView.atIndex(parms.getNextIndex());
        }

        // Example: with threshold 4, a line indented 5 at column 2 continues at column 6.
        if (parms.getIndent() >= threshold) {
            return PersonalItemView.atColumn(parms.getColumn() + threshold);
        } else {
            return PersonalItemView.none();
        }
    }

    @Override
    public boolean canHaveChildren() {
        return true;
    }

    @Override
    public BlockNode2 getNode() {
        return state;
    }
}
