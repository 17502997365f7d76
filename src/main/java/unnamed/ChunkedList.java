/*
 * Append-only list that stores elements in arrays of chunkSize+1 slots, where the last slot of
 * each full chunk links to the next chunk. add fills the tail chunk, and toString follows the
 * links from head for count elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChunkedList {

    public Object[] head;

    public Object[] tail;

    public int tailIndex;

    public final int chunkSize;

    public volatile int count;

    public ChunkedList(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void add(Object element) {
        if (count == 0) {
            // The first element allocates the first chunk, which is both head and tail.
            head = tail = new Object[chunkSize+1];
            tail[0] = element;
            tailIndex = 1;
            count++;
        } else if (tailIndex == chunkSize) {
            // current tail chunk is full; create and add a new chunk:
            Object[] newChunk = new Object[chunkSize + 1];
            newChunk[0] = element;
            // Link through the extra last slot; e.g. with chunkSize 2, a and b fill [a,b,link] and
            // c starts [c,_,_].
            tail[chunkSize] = newChunk;
            tail = newChunk;
            tailIndex = 1;
            count++;
        } else {
            tail[tailIndex] = element;
            ++tailIndex;
            count++;
        }
    }

    @Override
    public String toString() {
        int chunkSize = this.chunkSize;
        int count = this.count;
        List<Object> list = new ArrayList<Object>(count+1);
        Object[] head = getHead();
        // The counter counts elements, not chunks; when i reaches chunkSize the walk follows the
        // link slot and restarts at 0.
        for (int chunk = 0, i = 0; chunk < count; chunk++) {
            list.add(head[i]);
            ++i;
            if (i == chunkSize) {
                head = (Object[]) head[chunkSize];
                i = 0;
            }
        }
        return list.toString();
    }

    public Object[] getHead() {
        return head;
    }

    public int getCount() {
        return count;
    }
}
