/*
 * Reads and writes AC-4 sync frame headers. parseAc4AnnexEFrameSize and parseSyncFrame share one
 * size rule: a size field of 65535 is an escape to a 24-bit size, and the header grows from 4
 * bytes to 7. parseSyncFrame then derives version, sample rate and sample count. parseSampleCount
 * reads a ByteBuffer without moving it, and writeAc4Header writes the escaped form that the size
 * parsers read back.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Ac4Util {
    /**
     * Sample counts indexed by frameRateIndex. At 48000 any of the 14 entries applies; at 44100
     * only entry 13 (2048) does. The array is public and mutable, so writes to it change later
     * results.
     */
    public static final int[] frameSizeTable = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    public static final class Ac4SyncFrame {
        public final int bitstreamVersion;
        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
        public final int sampleCount;

        public Ac4SyncFrame(int bitstreamVersion, int channelCount, int sampleRate, int frameSize, int sampleCount) {
            this.bitstreamVersion = bitstreamVersion;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.sampleCount = sampleCount;
        }
    }

    /**
     * The sample rate comes from mask 32 of data.D() after data.Q(1). For example, 160 gives (160
     * & 32) >> 5 = 1, so 48000, and 128 gives 0, so 44100.
     */
    public static com.google.android.exoplayer2.m createAudioFormat(ParsableByteArray data, String trackId, String language, @Nullable DrmInitData drmInitData) {
        data.Q(1);
        return new com.google.android.exoplayer2.m.b().S(trackId).e0("audio/ac4").H(2).f0(((data.D() & 32) >> 5) == 1 ? 48000 : 44100).M(drmInitData).V(language).E();
    }

    /**
     * Returns -1 below 7 bytes, even when the 4-byte header would apply. If bytes 2 and 3 are 1
     * and 0, the size is 256 and the total is 260, or 262 when syncWord is 44097.
     */
    public static int parseAc4AnnexEFrameSize(byte[] data, int syncWord) {
        int length = data.length;
        int headerSize = 7;
        if (length < 7) {
            return -1;
        }
        int frameSize = ((data[2] & 255) << 8) | (data[3] & 255);
        if (frameSize == 65535) {
            frameSize = ((data[4] & 255) << 16) | ((data[5] & 255) << 8) | (data[6] & 255);
        } else {
            headerSize = 4;
        }
        return syncWord == 44097 ? frameSize + headerSize + 2 : frameSize + headerSize;
    }

    /**
     * Copies 16 bytes and then restores the position, so the caller's buffer is left where it was.
     * With fewer than 16 bytes remaining, get throws BufferUnderflowException.
     */
    public static int parseSampleCount(ByteBuffer byteBuffer) {
        byte[] header = new byte[16];
        int position = byteBuffer.position();
        byteBuffer.get(header);
        ((Buffer) byteBuffer).position(position);
        return parseSyncFrame(new ParsableBitArray(header)).sampleCount;
    }

    public static Ac4SyncFrame parseSyncFrame(ParsableBitArray bits) {
        int syncWord = bits.h(16);
        int frameSize = bits.h(16);
        int headerSize = 4;
        if (frameSize == 65535) {
            frameSize = bits.h(24);
            headerSize = 7;
        }
        int totalSize = frameSize + headerSize;
        if (syncWord == 44097) {
            totalSize += 2;
        }
        int bitstreamVersion = bits.h(2);
        if (bitstreamVersion == 3) {
            // Version 3 is an escape: a readVariableBits result of 1 yields version 4.
            bitstreamVersion += readVariableBits(bits, 2);
        }
        int sequenceCounter = bits.h(10);
        if (bits.g() && bits.h(3) > 0) {
            bits.r(2);
        }
        int sampleRate = bits.g() ? 48000 : 44100;
        int frameRateIndex = bits.h(4);
        int sampleCount = 0;
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = frameSizeTable[frameRateIndex];
        } else if (sampleRate == 48000 && frameRateIndex < frameSizeTable.length) {
            sampleCount = frameSizeTable[frameRateIndex];
            // The +1 steps depend on sequenceCounter % 5 for indices 3, 8 and 11. For example,
            // counter 7 gives remainder 2, so index 8 yields 801 while index 3 stays 1601.
            // Remainder 0 never adds.
            int remainder = sequenceCounter % 5;
            if (remainder == 1 || remainder == 3) {
                if (frameRateIndex == 3 || frameRateIndex == 8) {
                    sampleCount++;
                }
            } else if (remainder == 2) {
                if (frameRateIndex == 8 || frameRateIndex == 11) {
                    sampleCount++;
                }
            } else if (remainder == 4) {
                if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                    sampleCount++;
                }
            }
        }
        return new Ac4SyncFrame(bitstreamVersion, 2, sampleRate, totalSize, sampleCount);
    }

    /**
     * If h results are 3 and then 1, with g() true and then false, the value goes (3 + 1) << 2 =
     * 16, then 16 + 1 = 17.
     */
    public static int readVariableBits(ParsableBitArray bits, int bitsPerRead) {
        int value = 0;
        while (true) {
            int result = value + bits.h(bitsPerRead);
            if (!bits.g()) {
                return result;
            }
            value = (result + 1) << bitsPerRead;
        }
    }

    /**
     * Bytes 2 and 3 are set to 255, the escape that sends parseAc4AnnexEFrameSize to bytes 4 to 6.
     * The size is stored there big-endian with only its low 24 bits kept, so 70000 becomes 1, 17,
     * 112.
     */
    public static void writeAc4Header(int size, ParsableByteArray buffer) {
        buffer.L(7);
        byte[] data = buffer.d();
        data[0] = -84;
        data[1] = 64;
        data[2] = -1;
        data[3] = -1;
        data[4] = (byte) ((size >> 16) & 255);
        data[5] = (byte) ((size >> 8) & 255);
        data[6] = (byte) (size & 255);
    }
}
