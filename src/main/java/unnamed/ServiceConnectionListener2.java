/*
 * Listener with two no-argument callbacks, one for connect and one for disconnect.
 */
package unnamed;

public interface ServiceConnectionListener2 {

    void onServiceConnected();

    void onServiceDisconnected();
}
