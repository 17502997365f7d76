package unnamed;

/**
 * EventBus event that the play layer posts when an episode needs the user signed in; the play
 * page shows its login dialog on it.
 */
public class LoginDialogEvent {
}
