package unnamed;

/**
 * Posted on the event bus with the result of a binge-watch change: 0 added, 1 saved as a
 * favourite, 82019 over the list's limit, null a failure.
 */
public class BingeWatchEvent {
    public Integer code;

    public BingeWatchEvent(Integer code) {
        this.code = code;
    }
}
