package unnamed;

/**
 * Splits a line of vertical text into the segments that FeedVerticalTextView draws: each CJK
 * character (ideographs, kana, hangul, full-width forms and CJK punctuation) on its own, drawn
 * upright in one cell, and each run of other characters (Latin letters, digits, spaces), drawn
 * rotated along the column.
 */
public class TextSplitter {
    private String text = "";
    private int position;
    private boolean upright;

    public void setText(String text) {
        this.text = text == null ? "" : text;
        this.position = 0;
        this.upright = false;
    }

    /** The next segment, or null once the text is used up. */
    public String nextSegment() {
        if (position >= text.length()) {
            return null;
        }
        int start = position;
        int codePoint = text.codePointAt(position);
        upright = isUpright(codePoint);
        position += Character.charCount(codePoint);
        if (!upright) {
            while (position < text.length()) {
                int next = text.codePointAt(position);
                if (isUpright(next)) {
                    break;
                }
                position += Character.charCount(next);
            }
        }
        return text.substring(start, position);
    }

    /** Whether the segment that nextSegment returned last is a single upright character. */
    public boolean isUprightSegment() {
        return upright;
    }

    private static boolean isUpright(int codePoint) {
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL
                || script == Character.UnicodeScript.BOPOMOFO) {
            return true;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
