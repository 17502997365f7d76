/*
 * An UnknownHostException carrying the host in its message and a fixed error code from
 * getErrorCode.
 */
package unnamed;

import java.net.UnknownHostException;

public class SystemDnsException extends UnknownHostException implements ErrorCodeProvider {
    public SystemDnsException(String host) {
        super("System dns exception, host=" + host);
    }

    @Override
    public int getErrorCode() {
        return 10006010;
    }
}
