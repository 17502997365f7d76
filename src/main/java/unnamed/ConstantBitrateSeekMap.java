/*
 * Maps times to byte offsets in a data region split into equal blocks of header.blockSize bytes.
 * Time and block number convert linearly through bitrate and header.averageBytesPerSecond.
 * getSeekPoints returns the computed block, plus the next block when the target time lies past the
 * start of that block.
 */
package unnamed;

/**
 * 固定块大小的定位映射
 */
public final class ConstantBitrateSeekMap implements SeekMap {
  public final WavHeader header;
  public final int bitrate;
  public final long dataStartOffset;
  public final long durationUs;
  public final long dataSegmentCount;

  public ConstantBitrateSeekMap(
      WavHeader header, int bitrate, long dataStartPosition, long dataEndPosition) {
    this.header = header;
    this.bitrate = bitrate;
    this.dataStartOffset = dataStartPosition;
    // Integer division drops a trailing partial block: 1003 bytes with 4-byte blocks gives 250
    // segments.
    dataSegmentCount = (dataEndPosition - dataStartPosition) / header.blockSize;
    durationUs = blockToTimeUs(dataSegmentCount);
  }
  //总是可以定位
  @Override
  public boolean isSeekable() {
    return true;
  }
  //获取定位点的信息
  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // For example, averageBytesPerSecond 176400, bitrate 4 and timeUs 1,000,000 give block 44100;
    // the result is then clamped into the valid block range.
    long seekBlockNumber = header.averageBytesPerSecond * timeUs / (bitrate * 1_000_000L);
    seekBlockNumber = MediaUtil.clamp(seekBlockNumber, 0, (dataSegmentCount - 1));

    long seekPosition = dataStartOffset + header.blockSize * seekBlockNumber;
    //块序号换算成微秒时间
    long seekTimeUs = blockToTimeUs(seekBlockNumber);
    SeekPoint firstSeekPoint = new SeekPoint(seekTimeUs, seekPosition);

    // 目标时间落在当前块之后且不是最后一块时，再给出下一块的定位点
    if (seekTimeUs < timeUs && seekBlockNumber != (dataSegmentCount - 1)) {
      long secondSeekBlockNumber = seekBlockNumber + 1;
      long secondSeekPosition = dataStartOffset + header.blockSize * secondSeekBlockNumber;
      long secondSeekTimeUs = blockToTimeUs(secondSeekBlockNumber);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
      return new SeekPoints(firstSeekPoint, secondSeekPoint);
    }

    return new SeekPoints(firstSeekPoint);
  }
  //获取时长
  @Override
  public long getDurationUs() {
    return durationUs;
  }
  //块序号换算成微秒
  public final long blockToTimeUs(long blockNumber) {
    return MediaUtil.scaleLargeTimestamp(
        blockNumber * bitrate, 1_000_000L, header.averageBytesPerSecond);
  }
}
