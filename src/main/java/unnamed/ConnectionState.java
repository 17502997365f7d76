/*
 * Declares access to a connection's repository, active flag and handler.
 */
package unnamed;

public interface ConnectionState {

    Repository getRepository();

    boolean isActive();

    Handler2 getHandler();
}
