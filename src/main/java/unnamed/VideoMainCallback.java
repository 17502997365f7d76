package unnamed;

/**
 * What a short play's video view tells when an episode has played to its end (see
 * {@link VideoPlayMainLogicCallback}).
 */
public interface VideoMainCallback {
}
