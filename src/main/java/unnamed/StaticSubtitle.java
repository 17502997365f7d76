/*
 * Time index with a single event at time 0 and a fixed cue list: any non-negative time returns all
 * cues, and negative times return none.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class StaticSubtitle implements TimeIndex {

  public final List<SubtitleCue> cues;

  public StaticSubtitle(List<SubtitleCue> cues) {
    this.cues = Collections.unmodifiableList(cues);
  }

  @Override
  public List<SubtitleCue> getItemsAt(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }

  @Override
  public long getTimeAt(int index) {
    Checks.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public int findIndex(long timeUs) {
    // Returns 0 for negative times and -1 otherwise, matching the single event at time 0.
    return timeUs < 0 ? 0 : -1;
  }
}
