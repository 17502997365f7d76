/*
 * Remote task that reports a failed session to the connected service. execute calls zzi with the
 * owner's package name, a session id bundle, an extra bundle and a ServiceCallback. A
 * RemoteException is logged under notifySessionFailed and is not rethrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.play.core.internal.zzu;

public final class SessionFailedTask extends RemoteTask {

  public final PackServiceClient owner;
  public final int sessionId;
  public final TaskSource callback;

  /**
   * The first TaskSource goes to RemoteTask, while the field named callback holds failure, which
   * the ServiceCallback receives.
   */
  public SessionFailedTask(PackServiceClient owner, TaskSource callback, int sessionId, TaskSource failure) {
    super(callback);
    this.owner = owner;
    this.sessionId = sessionId;
    this.callback = failure;
  }

  @Override
  public final void execute() {
    try {
      ((zzu) PackServiceClient.getConnection(owner).getService()).zzi(PackServiceClient.getPackageName(owner),
          PackServiceClient.sessionIdBundle(sessionId), PackServiceClient.extraBundle(),
          new ServiceCallback(owner, callback));
    } catch (RemoteException e) {
      PackServiceClient.getLogger().error(e, "notifySessionFailed", new Object[0]);
    }
  }
}
