/*
 * Binary-search seeking for MP3 streams. The base seeker receives the SeekSource's
 * time-to-position mapping and a TimestampSeeker that checks a guessed byte position against the
 * target. TimestampSeeker scans forward from the peek position for two successive frame headers to
 * bracket the target. It reads each result from a shared scratch header, so one instance must not
 * serve overlapping scans.
 */
package unnamed;

import java.io.IOException;

public final class Mp3SeekMap extends BinarySearchSeeker {

    public static final class TimestampSeeker implements BinarySearchSeeker.SeekMapper {
        public final int headerMask;
        public final SeekSource source;
        public final Mp3Header scratch = new Mp3Header();

        public TimestampSeeker(SeekSource source, int headerMask) {
            this.source = source;
            this.headerMask = headerMask;
        }

        @Override
        public BinarySearchSeeker.SeekResult resolveSeek(ExtractorInput input, long targetTimestampUs) throws IOException {
            long inputPosition = input.getPosition();
            long floorTimeUs = findNextSync(input);
            long floorPosition = input.getPeekPosition();
            input.advancePeekPosition(Math.max(6, this.source.bytesPerFrame));
            long ceilingTimeUs = findNextSync(input);
            long ceilingPosition = input.getPeekPosition();
            if (floorTimeUs <= targetTimestampUs && ceilingTimeUs > targetTimestampUs) {
                return BinarySearchSeeker.SeekResult.found(floorPosition);
            }
            return ceilingTimeUs <= targetTimestampUs ? BinarySearchSeeker.SeekResult.between(ceilingTimeUs, ceilingPosition) : BinarySearchSeeker.SeekResult.before(floorTimeUs, inputPosition);
        }

        public final long findNextSync(ExtractorInput input) throws IOException {
            // Steps one byte at a time until a header matches under headerMask or fewer than 6
            // bytes remain before the end.
            while (input.getPeekPosition() < input.getLength() - 6 && !Mp3Utils.isFrameHeaderAt(input, this.source, this.headerMask, this.scratch)) {
                input.advancePeekPosition(1);
            }
            // When no header was found, the peek position is moved to the end and
            // source.maxPosition is returned for the rest of the stream.
            if (input.getPeekPosition() >= input.getLength() - 6) {
                int remainingLengthBelow6 = (int) (input.getLength() - input.getPeekPosition());
                input.advancePeekPosition(remainingLengthBelow6);
                return this.source.maxPosition;
            }
            return this.scratch.position;
        }
    }

    public Mp3SeekMap(SeekSource source, int headerMask, long firstFramePosition, long inputLength) {
        // Passes the same max(6, bytesPerFrame) value that resolveSeek skips between its two
        // scans.
        super(source::positionForTime, new TimestampSeeker(source, headerMask), source.getDurationUs(), 0L, source.maxPosition, firstFramePosition, inputLength, source.getTotalBytes(), Math.max(6, source.bytesPerFrame));
    }
}
