/*
 * Buffers writes in a byte array borrowed from an ObjectPool and forwards them to another
 * OutputStream in blocks, returning the array to the pool on close. Writes fill the buffer and
 * flush it whenever it becomes full; a write that arrives while the buffer is empty and is at
 * least a full buffer long goes straight to the underlying stream. The stream must not be written
 * after close, because the buffer is then null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream {
    /**
     * 缓冲池数组
     */
    public byte[] buffer;
    /**
     * 输出流
     */
    @NonNull
    public final OutputStream out;
    /**
     * 对象池
     */
    public ObjectPool pool;
    /**
     * 缓冲区中待写出的字节数
     */
    public int count;
    /**
     * 构造函数
     *
     * @param out 输出流
     * @param pool 对象池
     */
    public BufferedPoolOutputStream(@NonNull OutputStream out, @NonNull ObjectPool pool) {
        // Requests a 64 KiB buffer by default.
        this(out, pool, 64 * 1024);
    }
    @VisibleForTesting
    public BufferedPoolOutputStream(@NonNull OutputStream out, ObjectPool pool, int size) {
        this.out = out;
        this.pool = pool;
        // Fullness checks use buffer.length, the length of the array the pool hands back, not
        // size.
        this.buffer = pool.get(size, byte[].class);
    }
    /**
     * 写入整个字节数组
     *
     * @param b byte
     * @throws IOException exception
     */
    @Override
    public void write(@NonNull byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        int bufferLength = buffer.length;
        int writeLength;
        int totalLength = 0;
        do {
            writeLength = len - totalLength;
            int inputOffset = off + totalLength;
            // Copying is skipped only when nothing is pending, which keeps byte order: with a
            // 65,536-byte buffer holding 10 bytes, a 102,400-byte write first copies 65,526 bytes
            // and flushes, then the remaining 36,874 bytes are smaller than the buffer and are
            // copied in.
            if ((count == 0) && (writeLength >= bufferLength)) {
                out.write(b, inputOffset, writeLength);
                return;
            }
            writeLength = Math.min(writeLength, bufferLength - count);
            System.arraycopy(b, inputOffset, buffer, count, writeLength);
            count += writeLength;
            totalLength += writeLength;
            flushIfFull();
        } while (totalLength < len);
    }

    /**
     * 将内部缓冲区中的任何数据推送到底层输出流
     *
     * @throws IOException 从底层输出流抛出
     */
    public final void flushBuffer() throws IOException {
        // Sends only the pending bytes and resets count so the buffer is refilled from the start.
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }
    /**
     *如果buffer已满，调用flush方法
     *
     * @throws IOException 从底层输出流抛出
     */
    public final void flushIfFull() throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
    }
    /**
     * 释放缓冲池
     */
    public final void releaseBuffer() {
        if (buffer != null) {
            // The null check makes a second release harmless once close has already returned the
            // buffer.
            pool.put(buffer);
            buffer = null;
        }
    }
    /**
     * 将一个字节写入缓冲区，缓冲区满时写出
     *
     * @param b byte
     * @throws IOException exception
     */
    @Override
    public void write(int b) throws IOException {
        // flushIfFull right after keeps count below buffer.length between calls, so the next
        // single-byte write always has room.
        buffer[count++] = (byte) b;
        flushIfFull();
    }
    /**
     * 在关闭之前，将数据写入底层数据流，
     * 调用releaseBuffer方法释放缓冲池
     *
     * @throws IOException exception
     */
    @Override
    public void close() throws IOException {
        try {
            // Pending bytes are written and the underlying stream flushed before it is closed.
            flush();
        } finally {
            try {
                out.close();
            } finally {
                // Runs whether or not flush and out.close throw.
                releaseBuffer();
            }
        }
    }

    /**
     * flush方法
     *
     * @throws IOException exception
     */
    @Override
    public void flush() throws IOException {
        // Empties this buffer first so the underlying flush covers all written data.
        flushBuffer();
        out.flush();
    }
}
