/*
 * Declares a cursor over a string input that callers can peek at, move, match regular-expression
 * patterns against and reset or clear. It also builds return and throw nodes from text, and keeps
 * a last delimiter run and a stack bottom marker through paired setters and getters.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * 字符串输入模块
 */
public interface CharStream {
    @NonNull
    public String getInput();

    @NonNull
    public ListNode getListNode();

    int position();

    int index();

    /**
     * 前瞻
     */
    char peek();

    /**
     * 设置指针
     *
     * @param index
     */
    void setIndex(int index);

    /**
     * May return null, as the annotation marks, so callers must check the result before using it.
     */
    @Nullable
    public String match(@NonNull Pattern pattern);

    @NonNull
    public ReturnNode createReturnNode(@NonNull String pattern, int cursor, int index);

    @NonNull
    public ReturnNode createReturnNode(@NonNull String chars);

    /**
     * May return null, as the annotation marks, unlike the two createReturnNode methods.
     */
    @Nullable
    public ThrowNode find(String chars);

    void reset();

    void clear();

    @Nullable
    public String takeExtension();

    @Nullable
    public String takeOpenHref();

    void setLastDelimiter(DelimiterRun delimiterRun);

    public DelimiterRun getLastDelimiter();

    /**
     * 设置stackBottom
     *
     * @param stackBottom
     */
    void setStackBottom(StackMarker stackBottom);

    /**
     * 获取stackBottom
     */
    public StackMarker getStackBottom();
}
