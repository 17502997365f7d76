/*
 * Records one run of a delimiter character: the character, its ReturnNode, whether the run can
 * open or close, and its current and original length. Runs are chained through the previous and
 * next links.
 */
package unnamed;

/**
 * 基于普通字符串追踪 delimiter 和之前的长度的相关数据
 */
public class DelimiterRun implements DelimiterBase {

    public final boolean canOpen;
    public final boolean canClose;
    public DelimiterRun previous;
    public DelimiterRun next;
    public final char delimiterChar;
    public final ReturnNode delimiterChar2;
    public int length;
    public int originalLength;

    /**
     * Both lengths start at 1, one character. Only previous is linked here; next stays null until
     * the caller sets it, and previous.next is not updated.
     */
    public DelimiterRun(ReturnNode ReturnNode, char delimiterChar, boolean canOpen, boolean canClose, DelimiterRun previous) {
        this.length = 1;
        this.originalLength = 1;
        this.delimiterChar2 = ReturnNode;
        this.delimiterChar = delimiterChar;
        this.canOpen = canOpen;
        this.canClose = canClose;
        this.previous = previous;
    }

    @Override
    public int length() {
        return this.length;
    }

    @Override
    public int originalLength() {
        return this.originalLength;
    }

    @Override
    public boolean canOpen() {
        return this.canOpen;
    }

    @Override
    public boolean canClose() {
        return this.canClose;
    }

}
