package unnamed;

import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * The short-play bus event of a failed play: the player's error code and text with the episode
 * that failed, or, with no code, an empty list (isEmpty) or unplugged headphones (fromHeadset).
 */
public class PlayErrorEvent {
    public int code;

    public String description;

    public EpisodeDetails videoData;

    public boolean isEmpty;

    public boolean fromHeadset;

    public PlayErrorEvent(int code, String description, EpisodeDetails videoData) {
        this.code = code;
        this.description = description;
        this.videoData = videoData;
    }

    public PlayErrorEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public PlayErrorEvent(boolean isEmpty, boolean fromHeadset) {
        this.isEmpty = isEmpty;
        this.fromHeadset = fromHeadset;
    }
}
