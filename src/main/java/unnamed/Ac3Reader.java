/*
 * Splits an AC-3 style byte stream into frames for a TrackOutput using a three-state machine in
 * consume. It finds the 0x0B 0x77 sync word, fills and parses a fixed-size header, then forwards
 * the rest of the frame. bytesRead is shared by both reading states, so frameSize counts the sync
 * word and header too. createTracks must run before consume, and packetStarted supplies the
 * timestamps.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

public final class Ac3Reader implements ElementaryStreamReader {

  private static final int HEADER_SIZE = 128;

  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  @Nullable
  public final String language;

  /**
   * headerBits and headerBuffer wrap the same array, so bytes copied through headerBuffer are what
   * parseHeader reads bit by bit.
   */
  public final ParsableBitArray headerBits;
  public final ParsableByteArray headerBuffer;

  public String formatId;
  public TrackOutput output;

  public int state;
  public int bytesRead;
  /**
   * True when the last byte scanned was 0x0B, so a sync word split across two consume calls is
   * still found.
   */
  public boolean pendingSyncByte;
  public long sampleDurationUs;
  /**
   * Holds the sentinel -9223372036854775807L while no timestamp is known; frames finished in that
   * state get no sample metadata.
   */
  public long pendingSampleTimeUs;

  public Format format;
  public int frameSize;

  public Ac3Reader() {
    this(null);
  }

  public Ac3Reader(@Nullable String language) {
    headerBits = new ParsableBitArray(new byte[HEADER_SIZE]);
    headerBuffer = new ParsableByteArray(headerBits.data);
    state = STATE_FINDING_SYNC;
    pendingSampleTimeUs = -9223372036854775807L;
    this.language = language;
  }

  @Override
  public void seek() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    pendingSyncByte = false;
    pendingSampleTimeUs = -9223372036854775807L;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    // The new id must be generated before the format and track ids are read.
    idGenerator.generateNewId();
    formatId = idGenerator.getFormatId();
    output = extractorOutput.track(idGenerator.getTrackId(), 1);
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    if (pesTimeUs != -9223372036854775807L) {
      pendingSampleTimeUs = pesTimeUs;
    }
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.checkStateNotNull(output); // Asserts that createTracks has been called.
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (skipToSyncWord(data)) {
            // Parse the sync word.
            state = STATE_READING_HEADER;
            // skipToSyncWord has already consumed the two sync bytes, so they are written back
            // into the header buffer and counted in bytesRead.
            headerBuffer.getData()[0] = 0x0B;
            headerBuffer.getData()[1] = 0x77;
            bytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          if (readBytes(data, headerBuffer.getData(), HEADER_SIZE)) {
            parseHeader();
            headerBuffer.setPosition(0);
            output.sampleData(headerBuffer, HEADER_SIZE);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // Reads no further than the frame end. For example, a 768-byte frame after the 128-byte
          // header has 640 bytes left, taken over as many calls as needed.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
          output.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            if (pendingSampleTimeUs != -9223372036854775807L) {
              output.sampleMetadata(pendingSampleTimeUs, 1, frameSize, 0, null);
              // Later frames in the same packet get extrapolated times, one frame duration apart,
              // until packetStarted supplies a new time.
              pendingSampleTimeUs += sampleDurationUs;
            }
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  public final boolean skipToSyncWord(ParsableByteArray data) {
    while (data.bytesLeft() > 0) {
      if (!pendingSyncByte) {
        pendingSyncByte = data.readUnsignedByte() == 0x0B;
        continue;
      }
      int secondByte = data.readUnsignedByte();
      if (secondByte == 0x77) {
        pendingSyncByte = false;
        return true;
      }
      // A repeated 0x0B keeps the flag set, so 0x0B 0x0B 0x77 still matches.
      pendingSyncByte = secondByte == 0x0B;
    }
    return false;
  }

  public final boolean readBytes(ParsableByteArray data, byte[] target, int targetLength) {
    // Copies into target from offset bytesRead and returns true only once targetLength bytes have
    // built up, possibly over several calls.
    int bytesToRead = Math.min(data.bytesLeft(), targetLength - bytesRead);
    data.readBytes(target, bytesRead, bytesToRead);
    bytesRead += bytesToRead;
    return bytesRead == targetLength;
  }

  public final void parseHeader() {
    headerBits.setPosition(0);
    Ac3Util.SyncFrameInfo frameInfo = Ac3Util.parseAc3SyncframeInfo(headerBits);
    // A new Format is built and sent to the output on the first header, or when channel count,
    // sample rate or MIME type differ from the current format.
    if (format == null
        || frameInfo.channelCount != format.y
        || frameInfo.sampleRate != format.z
        || !MediaUtil.areEqual(frameInfo.mimeType, format.l)) {
      format =
          new Format.Builder()
              .S(formatId)
              .e0(frameInfo.mimeType)
              .H(frameInfo.channelCount)
              .f0(frameInfo.sampleRate)
              .V(language)
              .E();
      output.format(format);
    }
    frameSize = frameInfo.frameSize;
    // The result is whole microseconds. For example, 1536 samples over a format.z of 48000 gives
    // 32000.
    sampleDurationUs = (1_000_000L * frameInfo.sampleCount) / format.z;
  }
}
