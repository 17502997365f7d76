/*
 * Extracts encoder delay and padding for gapless playback, either from an iTunSMPB text in
 * metadata frames or from one int that packs both numbers. Each successful parse overwrites both
 * fields; a failed parse leaves them as they were, so hasGapless stays false until some parse
 * succeeds.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoParser {
    /**
     * Skips the first 8-digit hex field and captures the next two; with " 00000000 00000210
     * 00000A4C" the delay is 0x210 = 528 and the padding is 0xA4C = 2636.
     */
    public static final Pattern GAPLESS_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    public final boolean parseItunSmpb(String data) {
        Matcher matcher = GAPLESS_PATTERN.matcher(data);
        if (matcher.find()) {
            try {
                // Eight hex digits above 7FFFFFFF overflow int and throw NumberFormatException,
                // which returns false without touching the fields.
                int delay = Integer.parseInt(Util.castNonNull(matcher.group(1)), 16);
                int padding = Integer.parseInt(Util.castNonNull(matcher.group(2)), 16);
                // If both values are 0, the result is false and the fields are left unchanged.
                if (delay > 0 || padding > 0) {
                    this.encoderDelay = delay;
                    this.encoderPadding = padding;
                    return true;
                }
                return false;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }
        return false;
    }

    public boolean hasGapless() {
        return (this.encoderDelay == -1 || this.encoderPadding == -1) ? false : true;
    }

    /**
     * Checks entries in order and stops at the first matching frame that parses; an internal frame
     * must also carry the expected domain, and empty metadata returns false.
     */
    public boolean parseMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry e = metadata.get(i);
            if (e instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) e;
                if ("iTunSMPB".equals(commentFrame.description) && parseItunSmpb(commentFrame.text)) {
                    return true;
                }
            } else if (e instanceof InternalFrame) {
                InternalFrame internalFrame = (InternalFrame) e;
                if ("com.apple.iTunes".equals(internalFrame.domain) && "iTunSMPB".equals(internalFrame.description) && parseItunSmpb(internalFrame.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean parsePacked(int i) {
        // The high bits hold the delay and the low 12 bits the padding: 0x210A4C gives 528 and
        // 2636.
        int delay = i >> 12;
        int padding = i & 4095;
        if (delay > 0 || padding > 0) {
            this.encoderDelay = delay;
            this.encoderPadding = padding;
            return true;
        }
        return false;
    }
}
