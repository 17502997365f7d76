package unnamed;

/**
 * Posted on the event bus when the host's "mine" page stops while a short play is open.
 */
public class MineFragmentStoppedEvent {
}
