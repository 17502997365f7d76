/*
 * Stand-in for the Honor ID sign-in SDK's parameters of a client check (the class lost its name and
 * package; its callers name it in `unnamed`): no caller sets any.
 */
package unnamed;

public class ClientParams {
}
