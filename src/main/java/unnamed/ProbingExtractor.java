package unnamed;

import java.io.IOException;

/**
 * 探测其它已经实现的解析器
 */
public class ProbingExtractor implements jt2 {
    public static final ot2 FACTORY = () -> createExtractors();

    public lt2 output;

    public hx9 reader;
    public boolean outputInitialized;

    @Override
    public void i(lt2 output) {
        this.output = output;
    }


    /**
     * Output must be set through i before the first call. The reader is chosen once, on the first
     * call, and that call throws if no probe matches.
     */
    @Override
    public int b(kt2 input, zr7 seekPosition)
            throws IOException {
        ts.i(output); // Asserts the output has been set.

        if (reader == null) {
            if (!sniffBitstream(input)) {
                throw wh7.a("Failed to determine bitstream type", /* cause= */ null);
            }
            input.e();
        }

        // Output wiring runs once and needs the reader picked above.
        if (!outputInitialized) {
            nfa trackOutput = output.r(0, 1);
            output.o();
            reader.d(output, trackOutput);
            outputInitialized = true;
        }
        return reader.g(input, seekPosition);
    }

    @Override
    public void a(long position, long timeUs) {
        // Nothing happens until a reader has been chosen.
        hx9 reader = this.reader;
        if (reader != null) {
            reader.m(position, timeUs);
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public boolean c(kt2 input) throws IOException {
        // Only wh7 becomes false; other IOExceptions propagate. A successful sniff also sets
        // reader.
        try {
            return sniffBitstream(input);
        } catch (wh7 e) {
            return false;
        }
    }

    /**
     * Returns whether the extractor can detect the type of a bitstream.
     *
     * @param input The {@link kt2} to sniff.
     * @return Whether the extractor can detect the type of a bitstream.
     * @throws wh7 If the bitstream type can't be detected.
     */
    public final boolean sniffBitstream(kt2 input) throws IOException {
        x97 scratch = new x97();
        if (!scratch.a(input, true) || ((scratch.b & 0x02) != 0x02)) {
            return false;
        }

        final int maxSniffBytes = 8;
        // At most 8 bytes are read: a value of 27 in scratch.i reads 8, and a value of 4 reads 4.
        int bytesToRead = Math.min(scratch.i, maxSniffBytes);
        jh7 scratchArray = new jh7(bytesToRead);
        input.m(scratchArray.d(), /* offset= */ 0, bytesToRead);

        // Probes run in this order and the first match wins. Each probe gets the buffer rewound to
        // position 0, so an earlier probe's reads do not shift the next.
        if (qb3.p(rewind(scratchArray))) {
            reader = new qb3();
        } else if (a0b.r(rewind(scratchArray))) {
            reader = new a0b();
        } else if (qd7.p(rewind(scratchArray))) {
            reader = new qd7();
        } else {
            return false;
        }

        return true;
    }

    public static jh7 rewind(jh7 array) {
        array.P(/* position= */ 0);
        return array;
    }

    public static jt2[] createExtractors() {
        return new jt2[]{new ProbingExtractor()};
    }
}
