package unnamed;

/**
 * EventBus event that the short play's account receiver posts on a sign-in broadcast; the play
 * page reloads the short play's details on it.
 */
public class LoginEvent {
}
