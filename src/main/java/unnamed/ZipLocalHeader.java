/*
 * Parses a ZIP local file header in steps from byte chunks that may split it anywhere, copying
 * bytes into an internal buffer. readHeader is called with successive chunks: it first gathers the
 * 30-byte fixed part, decodes its fields once, then gathers the file name and extra field. It
 * returns -1 while the header is still incomplete, and otherwise the count of bytes it took from
 * the chunk. toZipEntry then builds a LocalZipEntry from the buffered bytes and resets for the
 * next header. A signature mismatch marks the header invalid and stops any further decoding.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * zip文件的本地文件头部分数据结构
 *
 */
public final class ZipLocalHeader {
    private static final int HEADER_SIGNATURE_OFFSET = 0;
    /**
     * Offsets follow the ZIP local header layout; the name and extra lengths are read at 26 and
     * 28, that is LENGTH_HEADER - 4 and - 2.
     */
    private static final int HEADER_COMPRESSED_SIZE_OFFSET = 18;
    private static final int HEADER_COMPRESSION_METHOD_OFFSET = 8;

    //0x04034b50
    private static final long HEADER_SIGNATURE = 67324752L;
    private static final int LENGTH_HEADER = 30;
    private static final int LENGTH_DEFAULT_BUFFER = 1024 * 4;

    /**
     * zip文件中文件签名
     */
    public long signature;

    /**
     * 文件的压缩方式
     */
    public int compressionMethod;

    /**
     * 压缩后的大小
     */
    public long compressedSize;

    /**
     * 文件名长度
     */
    public int nameLength;

    /**
     * 头部字段长度
     */
    public int totalHeaderLength;

    /**
     * 已读取到缓冲区的头部字节数
     */
    public int headerBytesRead;

    /**
     * name
     */
    @Nullable
    public String fileName;

    public boolean invalid;

    /**
     * Starts at 4096 bytes, is doubled by readHeader when a header needs more, and is never shrunk
     * by reset.
     */
    public byte[] buffer = new byte[LENGTH_DEFAULT_BUFFER];

    public ZipLocalHeader() {
        reset();
    }

    public final int getTotalHeaderLength() {
        return totalHeaderLength;
    }

    /**
     * 重置
     */
    public final void reset() {
        headerBytesRead = 0;
        // The value -1 means not decoded yet; readHeader tests the signature for this to decode
        // the fixed fields only once per header.
        signature = -1;
        compressionMethod = -1;
        compressedSize = -1;
        nameLength = -1;
        // Starting at the fixed 30 bytes makes the second fill in readHeader take nothing extra
        // until the real length is known.
        totalHeaderLength = LENGTH_HEADER;
        fileName = null;
        invalid = false;
    }

    public final int readHeader(byte[] buffer, int offset, int count) {
        // When the chunk ends before 30 bytes, all of it is buffered and -1 is returned; the next
        // call resumes at headerBytesRead.
        int read = fill(LENGTH_HEADER, buffer, offset, count);
        if (read == -1) {
            return read;
        }

        if (signature == -1) {
            signature = ZipBytes.readUInt32(this.buffer, HEADER_SIGNATURE_OFFSET);
            // For an invalid signature the other fields stay -1 and totalHeaderLength stays 30, so
            // only 30 bytes are taken and no name is decoded.
            invalid = signature != HEADER_SIGNATURE;
            if (!invalid) {
                compressedSize = ZipBytes.readUInt32(this.buffer, HEADER_COMPRESSED_SIZE_OFFSET);
                compressionMethod = ZipBytes.readUInt16(this.buffer, HEADER_COMPRESSION_METHOD_OFFSET);
                nameLength = ZipBytes.readUInt16(this.buffer, LENGTH_HEADER - 4);
                int extraLength = ZipBytes.readUInt16(this.buffer, LENGTH_HEADER - 2);
                // For example, a 10-byte name and 4-byte extra field give 30 + 10 + 4 = 44.
                totalHeaderLength = LENGTH_HEADER + nameLength + extraLength;
                if (this.buffer.length < totalHeaderLength) {
                    int newLength = this.buffer.length;

                    // Doubles until the header fits: 10000 needs 4096 to 8192 to 16384. The
                    // largest possible header, 30 + 65535 + 65535 = 131100, stays far from int
                    // overflow.
                    while (newLength < totalHeaderLength) {
                        int tmp = newLength;
                        newLength = tmp + tmp;
                    }

                    this.buffer = Arrays.copyOf(this.buffer, newLength);
                }
            }
        }

        // Continues in the same chunk after the bytes the first fill took. For a 50-byte chunk and
        // a 44-byte header, the first fill takes 30, this one takes 14, and 44 is returned. A -1
        // here again means the whole rest of the chunk was buffered.
        int read2 = fill(totalHeaderLength, buffer, offset + read, count - read);
        if (read2 == -1) {
            return read2;
        }
        read += read2;


        if (!invalid && fileName == null) {
            // Decoded once, with the platform default charset, from the bytes right after the
            // fixed part.
            fileName = new String(this.buffer, LENGTH_HEADER, nameLength);
        }
        return read;
    }


    public final ZipEntryData toZipEntry() {
        // Called before the header is complete, it passes true with the bytes gathered so far and
        // does not reset, so parsing can go on.
        if (headerBytesRead < totalHeaderLength) {
            return new LocalZipEntry(fileName, compressedSize, compressionMethod,
                    true, invalid, Arrays.copyOf(buffer, headerBytesRead));
        }
        ZipEntryData zipEntry = new LocalZipEntry(fileName, compressedSize, compressionMethod,
                false, invalid, Arrays.copyOf(buffer, totalHeaderLength));
        // Reset only after a complete header, so the next readHeader starts a new one; the grown
        // buffer is kept.
        reset();
        return zipEntry;
    }

    /**
     * Returns -1 if requiredTotal is still not reached (all count bytes were then copied), 0 if it
     * was already reached, and otherwise the bytes copied to reach it.
     */
    public final int fill(int requiredTotal, byte[] src, int offset, int count) {
        int fill;
        if (headerBytesRead < requiredTotal) {
            fill = Math.min(count, requiredTotal - headerBytesRead);
            System.arraycopy(src, offset, buffer, headerBytesRead, fill);
            headerBytesRead += fill;
            if (headerBytesRead < requiredTotal) {
                return -1;
            }
        } else {
            fill = 0;
        }
        return fill;
    }

}
