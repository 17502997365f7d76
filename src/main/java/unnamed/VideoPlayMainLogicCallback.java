package unnamed;

/**
 * The play logic's listener on the video view that plays: an episode played to its end moves the
 * logic on to the next one.
 */
public class VideoPlayMainLogicCallback implements VideoMainCallback {
    public final VideoPlayMainLogic logic;

    public VideoPlayMainLogicCallback(VideoPlayMainLogic logic) {
        this.logic = logic;
    }
}
