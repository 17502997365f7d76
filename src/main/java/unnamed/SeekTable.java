/*
 * Maps playback time to file position through two parallel lists that start with time 0 at the
 * first frame position. addPoint appends pairs. getSeekPoints finds the entry at or before a time,
 * plus the next one, and getTimeUs looks up by position. Both binary searches rely on the lists
 * being in ascending order.
 */
package unnamed;

/** A seeker that uses a table of time-to-position mappings. */
public final class SeekTable implements Seeker {

  public final LongList timestamps;
  public final LongList positions;
  public final long durationUs;

  public long currentUs;

  public SeekTable(long currentUs, long firstFramePosition, long durationUs) {
    this.currentUs = currentUs;
    this.durationUs = durationUs;
    timestamps = new LongList();
    positions = new LongList();
    timestamps.add(0L);
    positions.add(firstFramePosition);
  }

  public void addPoint(long timeUs, long filePosition) {
    if (isNearLastTimestamp(timeUs)) {
      return;
    }
    timestamps.add(timeUs);
    positions.add(filePosition);
  }

  /**
   * Points closer than 100000 µs to the last one, or earlier than it, are rejected. With a last
   * time of 200000, 250000 gives a difference of 50000 and is skipped, while 300000 is kept.
   */
  public boolean isNearLastTimestamp(long timeUs) {
    int lastIndex = timestamps.size() - 1;
    return timeUs - timestamps.get(lastIndex) < 100000L;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Binary search for the largest timestamp that is not greater than the given one.
    int leftIndex = CommonUtil.binarySearchFloor(timestamps, timeUs, true, true);
    SeekPoint leftTimePosition =
        new SeekPoint(timestamps.get(leftIndex), positions.get(leftIndex));
    // An exact hit or the last entry gives one point; otherwise the pair brackets the time, for
    // example entries 0 and 100000 for a time of 50000.
    if (leftTimePosition.timeUs == timeUs || leftIndex == timestamps.size() - 1) {
      return new SeekMap.SeekPoints(leftTimePosition);
    } else {
      SeekPoint rightTimePosition =
          new SeekPoint(timestamps.get(leftIndex + 1), positions.get(leftIndex + 1));
      return new SeekMap.SeekPoints(leftTimePosition, rightTimePosition);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getCurrentUs() {
    return currentUs;
  }

  @Override
  public long getTimeUs(long position) {
    int index = CommonUtil.binarySearchFloor(positions, position, true, true);
    return timestamps.get(index);
  }

  public void setCurrentUs(long currentUs) {
    this.currentUs = currentUs;
  }

}
