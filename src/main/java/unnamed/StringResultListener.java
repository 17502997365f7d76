/*
 * Callback that receives a string result together with a ListNode.
 */
package unnamed;

public interface StringResultListener {
    void onResult(String content, ListNode node);
}
