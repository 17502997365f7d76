package unnamed;

/**
 * Posted on the event bus when the short play's playback is to go on (the details page resumes
 * its player).
 */
public class PlayerEvent {
}
