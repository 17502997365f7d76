/*
 * Writes a list node to a sink and applies spans over exactly the text its children add.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ItemWriter implements Sink.Callback<ListNode> {

    @Override
    public void write(@NonNull Sink sink, @NonNull ListNode node) {
        sink.beforeNode(node);
        // The start offset is recorded before the children are visited, so the spans begin at this
        // node's own output.
        final int length = sink.length();
        sink.visitChildren(node);
        sink.applySpans(node, length);
        sink.afterNode(node);
    }
}
