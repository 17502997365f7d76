package unnamed;

import androidx.annotation.NonNull;

public abstract class NodeMover {
  // Moves every node after head into destination; the next link is read before each move.
  public static void moveAll(@NonNull ListNode destination, @NonNull ListNode head) {
    ListNode current = head.getNext();
    while (current != null) {
      ListNode nextNode = current.getNext();
      destination.append(current);
      current = nextNode;
    }
  }
}
