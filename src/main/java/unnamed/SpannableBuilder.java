/*
 * Builds text in a StringBuilder while keeping spans apart as SpanRecords on a stack, so spans can
 * be added for ranges before or after their text arrives. Appending a Spanned copies its spans,
 * shifted by the current length. toSpannable and cutFrom turn the records into real spans on a
 * SpanStringBuilder. Records are pushed newest-first, so readers that need insertion order walk
 * the deque backwards.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class SpannableBuilder implements Appendable, CharSequence {

    @NonNull
    public final StringBuilder text;

    /**
     * Used as a stack: push puts the newest record at the head, so forward iteration runs from
     * newest to oldest.
     */
    @NonNull
    public final Deque<SpanRecord> spans;

    public SpannableBuilder() {
        this("");
    }

    public SpannableBuilder(@NonNull CharSequence text) {
        this.text = new StringBuilder(text);
        spans = new ArrayDeque<>(8);
        copySpans(0, text);
    }

    @NonNull
    public SpannableBuilder pushSpan(@NonNull Object span, int start, int end, int flags) {
        spans.push(new SpanRecord(span, start, end, flags));
        return this;
    }

    @NonNull
    public SpannableBuilder appendText(@NonNull String value) {
        text.append(value);
        return this;
    }

    @NonNull
    @Override
    public SpannableBuilder append(@NonNull CharSequence value) {
        // Spans must be copied before the text is appended, because this.length() supplies the
        // offset: appending "ab" with a span at 0..1 onto 5 characters records that span at 5..6.
        copySpans(this.length(), value);       // Copy spans from the copied char sequence.

        text.append(value);

        return this;
    }

    @NonNull
    @Override
    public SpannableBuilder append(CharSequence value, int start, int end) {
        // Only spans inside the slice are copied, shifted to where the slice lands in this
        // builder.
        CharSequence seq = value.subSequence(start, end);

        copySpans(this.length(), seq);

        text.append(seq);

        return this;
    }

    @NonNull
    @Override
    public SpannableBuilder append(char value) {
        text.append(value);

        return this;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    public char lastChar() {
        // Throws StringIndexOutOfBoundsException on an empty builder.
        return text.charAt(this.length() - 1);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        CharSequence cs;
        // With no overlapping spans, a plain slice of the text is returned; otherwise a
        // SpannableStringBuilder is returned with each span clipped to the slice, so for
        // subSequence(5, 10) a span at 2..8 becomes 0..3.
        List<SpanRecord> valid = getSpansInRange(start, end);
        if (valid.isEmpty()) {
            cs = text.subSequence(start, end);
        } else {
            SpannableStringBuilder spannableCopy = new SpannableStringBuilder(text.subSequence(start, end));
            final int len = spannableCopy.length();
            for (SpanRecord record : valid) {
                int spanStart = Math.max(0, record.start - start);
                int spanEnd = Math.min(len, record.end - start);
                spannableCopy.setSpan(record.span, spanStart, spanEnd, record.flags);
            }
            cs = spannableCopy;
        }
        return cs;
    }

    @VisibleForTesting
    public static boolean isValidRange(int seqLen, int spanStart, int spanEnd) {
        // True only for a non-empty range inside the text: with length 5, 0..5 and 3..4 pass,
        // while 3..3 and 4..6 fail.
        return spanEnd > spanStart && spanStart >= 0 && spanEnd <= seqLen;
    }

    @NonNull
    public List<SpanRecord> getSpansInRange(int start, int end) {
        List<SpanRecord> retSpans;
        final int len = this.length();
        // An empty or out-of-bounds range yields an empty list rather than an exception.
        if (!isValidRange(len, start, end)) {
            retSpans = Collections.emptyList();
        } else {
            // A full-text range takes every record, reversed into insertion order.
            if (start == 0 && len == end) {
                List<SpanRecord> toReverse = new ArrayList<>(spans);
                Collections.reverse(toReverse);
                retSpans = Collections.unmodifiableList(toReverse);
            } else {
                List<SpanRecord> ret = new ArrayList<>(0);
                Iterator<SpanRecord> iter = spans.descendingIterator();
                while (iter.hasNext()) {
                    SpanRecord record = iter.next();
                    // Keeps a span that starts inside the range, ends inside it, or covers it; a
                    // span ending exactly at start or starting exactly at end is excluded.
                    if ((record.start >= start && record.start < end)
                            || (record.end <= end && record.end > start)
                            || (record.start < start && record.end > end)) {
                        ret.add(record);
                    }
                }
                retSpans = Collections.unmodifiableList(ret);
            }
        }
        return retSpans;
    }

    public final void copySpans(int indexOffset, @Nullable CharSequence seq) {
        if (seq instanceof Spanned) {
            Spanned spanned = (Spanned) seq;
            final boolean isBuilder = spanned instanceof SpanStringBuilder;
            final int spanned_len = spanned.length();
            Object[] copy = spanned.getSpans(0, spanned_len, Object.class);
            final int copy_len = copy == null ? 0 : copy.length;
            if (copy_len > 0) {
                // toSpannable and cutFrom set spans newest-first, so spans from a
                // SpanStringBuilder are pushed from the array's end backwards, while any other
                // Spanned is pushed in array order.
                if (isBuilder) {
                    final int lastIndex = copy_len - 1;
                    for (int i = lastIndex; i >= 0; --i) {
                        Object span = copy[i];
                        int start = spanned.getSpanStart(span) + indexOffset;
                        int end = spanned.getSpanEnd(span) + indexOffset;
                        int flags = spanned.getSpanFlags(span);
                        pushSpan(span, start, end, flags);
                    }
                } else {
                    for (int i = 0; i < copy_len; ++i) {
                        Object span = copy[i];
                        int start = spanned.getSpanStart(span) + indexOffset;
                        int end = spanned.getSpanEnd(span) + indexOffset;
                        int flags = spanned.getSpanFlags(span);
                        pushSpan(span, start, end, flags);
                    }
                }
            }
        }
    }

    @NonNull
    public CharSequence cutFrom(int startIndex) {
        final int length = this.length();
        // Moves the text from startIndex to the end into a new SpanStringBuilder, together with
        // every span lying wholly inside that tail; those records are removed from the deque.
        SpannableStringBuilder ssb = new SpanStringBuilder(text.subSequence(startIndex, length));
        for (Iterator<SpanRecord> iterator = spans.iterator();
             iterator.hasNext(); ) {
            SpanRecord record = iterator.next();
            if (record == null) {
                break;
            }
            // For "hello world" cut at 6, a span at 6..11 becomes 0..5 on the returned "world",
            // and its flags become SPAN_EXCLUSIVE_EXCLUSIVE whatever the recorded ones were.
            if (record.start >= startIndex && record.end <= length) {
                int start = record.start - startIndex;
                int end = record.end - startIndex;
                ssb.setSpan(record.span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                iterator.remove();
            }
        }
        text.replace(startIndex, length, "");
        return ssb;
    }

    @NonNull
    public SpannableStringBuilder toSpannable() {
        // The SpanStringBuilder type lets copySpans recognise this output when it is appended
        // again.
        final SpannableStringBuilder ssb = new SpanStringBuilder(text);
        for (SpanRecord record : spans) {
            ssb.setSpan(record.span, record.start, record.end, record.flags);
        }
        return ssb;
    }

    @NonNull
    @Override
    public String toString() {
        return text.toString();
    }

    public static class SpanStringBuilder extends SpannableStringBuilder {

        public SpanStringBuilder(CharSequence seq) {
            super(seq);
        }
    }

    public static class SpanRecord {

        @NonNull
        public final Object span;
        public final int flags;
        public int start;
        public int end;

        public SpanRecord(@NonNull Object span, int start, int end, int flags) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flags = flags;
        }
    }

    /**
     * Flattens Object[] values, nested arrays included, and pushes each non-null element over the
     * same range with SPAN_EXCLUSIVE_EXCLUSIVE; a primitive array fails the Object[] cast.
     */
    public static void setSpanRecursive(@NonNull SpannableBuilder spannableBuilder, @Nullable Object what, int start, int end) {
        if (what != null) {
            if (what.getClass().isArray()) {
                for (Object span : (Object[]) what) {
                    setSpanRecursive(spannableBuilder, span, start, end);
                }
            } else {
                spannableBuilder.pushSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void setSpanWithRange(@NonNull SpannableBuilder spannableBuilder, @Nullable Object what, int start, int end) {
        // The range is checked once against the current length before any span is pushed; an
        // invalid range or a null value adds nothing.
        if (what != null && isValidRange(spannableBuilder.length(), start, end)) {
            setSpanRecursive(spannableBuilder, what, start, end);
        }
    }
}
