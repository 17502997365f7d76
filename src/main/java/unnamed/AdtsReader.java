/*
 * Splits a byte stream into frames by scanning for a sync word, reading a fixed 18-byte header,
 * then passing the rest of each frame to a SampleOutput. consume drives a three-state loop:
 * seekSyncWord fills the first 4 header bytes, readInto completes the header, parseHeader sets
 * frame size and duration, and the frame bytes are forwarded until frameSize is reached. bufferPos
 * is shared by all three stages and counts bytes of the current frame, header included.
 * createTracks must run before consume, since consume requires output and parseHeader uses
 * trackId. Timestamps come from onTimeDiscontinuity and advance by one frame duration per frame.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * 按同步字查找帧头，并将输入数据分解为音频帧的reader。
 */
public final class AdtsReader implements StreamReader {

    /**
     * States of the loop in consume; each pass handles whatever state is current, so one frame can
     * span many consume calls.
     */
    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;

    private static final int STATE_READING_SAMPLE = 2;
    /**
     * 帧头缓冲区，大小刚好够放一个头（18字节）
     */
    public final ParsableBytes headerBytes;

    @Nullable
    public final String language;
    /**
     * 跟踪id
     */
    public String trackId;
    /**
     * 数据输出接口
     */
    public SampleOutput output;
    /**
     * 读状态
     */
    public int readState;
    /**
     * 当前帧已读取的字节数
     */
    public int bufferPos;
    /**
     * 查找同步字时最近读取的字节
     */
    public int syncBits;

    /**
     * Set from the first header only and then kept; parseHeader divides by its z field to get the
     * frame duration.
     */
    public com.google.android.exoplayer2.m format;
    /**
     * 每帧的时长（微秒）
     */
    public long frameDurationUs;
    /**
     * 帧 大小
     */
    public int frameSize;
    /**
     * 时间戳
     */
    public long timeUs;
    /**
     *@param language 语言
     */
    public AdtsReader(@Nullable String language) {
        this.headerBytes = new ParsableBytes(new byte[18]);
        readState = STATE_FINDING_SYNC;
        // This value marks an unknown time: no sample metadata is sent until onTimeDiscontinuity
        // supplies a real timestamp.
        timeUs = -9223372036854775807L;
        this.language = language;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void consume(ParsableBytes data) {
        // createTracks must have set output before any data arrives.
        UriUtil.checkNotNull(output);

        while (data.bytesLeft() > 0) {
            switch (readState) {
                /**
                 * 查找同步字，直到找到帧头起点
                 */
                case STATE_FINDING_SYNC:
                    if (seekSyncWord(data)) {
                        /**
                         * 如果数据被找到，继续
                         */
                        readState = STATE_READING_HEADER;
                    }
                    break;
                case STATE_READING_HEADER:
                    /**
                     * 帧头读满18字节后才解析
                     */
                    if (readInto(data, headerBytes.getData(), 18)) {
                        /**
                         * 解析头
                         */
                        parseHeader();
                        /**
                         * 设置起点,将headBytes 的起始设置成0
                         */
                        headerBytes.setPosition(0);
                        // headerBytes is rewound just before this, so all 18 header bytes are
                        // written to the output ahead of the frame's remaining bytes.
                        output.sampleData(headerBytes, 18);
                        readState = STATE_READING_SAMPLE;
                    }
                    break;
                case STATE_READING_SAMPLE:
                    {
                        /**
                         * 计算本次可读取的字节数
                         */
                        int bytesToRead = Math.min(data.bytesLeft(), frameSize - bufferPos);
                        // bufferPos is already 18 here because it continues from the header, so
                        // frameSize counts the header too; e.g. frameSize 418 leaves 400 more
                        // bytes, which may arrive over several consume calls.
                        output.sampleData(data, bytesToRead);
                        bufferPos += bytesToRead;
                        /**
                         * 帧读取完毕时输出样本信息，然后重新查找同步字
                         */
                        if (bufferPos == frameSize) {
                            // Metadata reports the whole frameSize as one sample at offset 0 with
                            // flag 1; while the time is unknown the frame data is still written
                            // but gets no metadata.
                            if (timeUs != -9223372036854775807L) {
                                output.sampleMetadata(timeUs, 1, frameSize, 0, null);
                                timeUs += frameDurationUs;
                            }
                            // bufferPos is not cleared here; seekSyncWord sets it to 4 on the next
                            // match.
                            readState = STATE_FINDING_SYNC;
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void seek() {}
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Drops any partial frame, partial sync bytes and the timestamp; format stays set, so the
        // next header does not announce a new format.
        readState = STATE_FINDING_SYNC;
        bufferPos = 0;
        syncBits = 0;
        timeUs = -9223372036854775807L;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void createTracks(TrackFactory extractorOutput, StreamPayloadReader.IdGenerator idGenerator) {
        // generateNewId must come first so getFormatId and getTrackId report the new id.
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        output = extractorOutput.createTrack(idGenerator.getTrackId(), 1);
    }
    /**
     * 更新时间戳
     * @param pesTimeUs 时间戳.
     */
    @Override
    public void onTimeDiscontinuity(long pesTimeUs, int flags) {
        // The unknown-time marker is ignored, keeping the running timestamp.
        if (pesTimeUs != -9223372036854775807L) {
            timeUs = pesTimeUs;
        }
    }

    /**
     * 尝试从data中读取数据，直到buffer中累计读入“size”字节。
     * 如果读取的数据量达到{@code size}，则返回“true”。
     *
     * @param data 数据来源，它的位置将被更新。
     * @param buffer 要读入的数组，从{@link #bufferPos}处开始写入。
     * @param size 要读取的字节数。
     * @return 读取数据量是否达到{@code size}。
     */
    public final boolean readInto(ParsableBytes data, byte[] buffer, int size) {
        // Copies only what is both available and still missing; e.g. bufferPos 4, size 18 and 10
        // bytes left gives toCopy 10 and returns false with bufferPos 14.
        int toCopy = Math.min(data.bytesLeft(), size - bufferPos);
        data.readBytes(buffer, bufferPos, toCopy);
        bufferPos += toCopy;
        return bufferPos == size;
    }

    /**
     * 解析当前帧头，将结果存入{@link #format}、
     * {@link #frameSize}和{@link #frameDurationUs}中。
     */
    public final void parseHeader() {
        byte[] frame = headerBytes.getData();
        /**
         * 如果格式为空，则赋值
         */
        if (format == null) {
            // The format is built once from the first header with trackId and language and
            // announced to the output before any sample data.
            com.google.android.exoplayer2.m format =
                    AudioHeaderUtil.parseFormat(frame, trackId, language, null);
            this.format = format;
            output.format(format);
        }
        frameSize = AudioHeaderUtil.getFrameSize(frame);
        // Duration in microseconds is the header's sample count times 1,000,000 divided by
        // format.z with integer division; e.g. 1024 and 48000 give 21333.
        frameDurationUs = (int) ((AudioHeaderUtil.getSampleCount(frame) * 1000000L) / format.z);
    }

    /**
     * 在缓冲区中查找同步字。找到时将同步字写入帧头缓冲区的前4个字节。
     *
     * @param buffer 要搜索的缓冲区。
     * @return 如果找到同步字，则为“true”。否则，如果应继续从下一个缓冲区继续搜索，则为“false”。
     */
    public final boolean seekSyncWord(ParsableBytes buffer) {
        while (buffer.bytesLeft() > 0) {
            // syncBits keeps the last four bytes read, oldest in the top byte, so a match can span
            // the boundary between two consume calls.
            syncBits <<= 8;
            syncBits |= buffer.readUnsignedByte();
            if (AudioHeaderUtil.isSyncWord(syncBits)) {
                byte[] headerDataArray = headerBytes.getData();
                // The four matched bytes become header bytes 0 to 3, so readInto only needs the
                // remaining 14.
                headerDataArray[0] = (byte) ((syncBits >> 24) & 0xFF);
                headerDataArray[1] = (byte) ((syncBits >> 16) & 0xFF);
                headerDataArray[2] = (byte) ((syncBits >> 8) & 0xFF);
                headerDataArray[3] = (byte) (syncBits & 0xFF);
                bufferPos = 4;
                // Clearing syncBits stops the matched bytes from being reused in the next search.
                syncBits = 0;
                return true;
            }
        }
        // Every byte was read without a match; the partial window in syncBits carries over to the
        // next buffer.
        return false;
    }
}
