package unnamed;

/**
 * The short play details page's play state that its layers and speed panel read: the chosen
 * speed ("1.0" after a new short play loads), whether the play is in the binge list, whether
 * the screen is cleared, and how many episodes are free.
 */
public class PlaySpeedInfo {
    public String speed;

    public boolean isBinge;

    public boolean isClearScreen;

    public int freeEpisodeCount;
}
