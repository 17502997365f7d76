package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/**
 * A UDP data source.
 */
public final class UdpDataSource extends BaseDataSource {

    /**
     * Thrown when an error is encountered when trying to read from a {@link UdpDataSource}.
     */
    public static final class UdpDataSourceException extends DataSourceException {

        public UdpDataSourceException(Throwable cause, int errorCode) {
            super(cause, errorCode);
        }
    }

    /**
     * The default maximum datagram packet size, in bytes.
     */
    public static final int DEFAULT_MAX_PACKET_SIZE = 2000;

    /**
     * The default socket timeout, in milliseconds.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT_MILLIS = 8 * 1000;

    public final int socketTimeoutMillis;
    public final byte[] packetBuffer;
    public final DatagramPacket packet;

    @Nullable
    public Uri uri;
    @Nullable
    public DatagramSocket socket;
    @Nullable
    public MulticastSocket multicastSocket;
    @Nullable
    public InetAddress address;

    public boolean opened;
    public int remainingBytes;

    /** Constructs a new instance. */
    public UdpDataSource() {
        this(DEFAULT_MAX_PACKET_SIZE);
    }

    /**
     * @param maxPacketSize The maximum datagram packet size, in bytes.
     */
    public UdpDataSource(int maxPacketSize) {
        this(maxPacketSize, DEFAULT_SOCKET_TIMEOUT_MILLIS);
    }

    /**
     * @param maxPacketSize The maximum datagram packet size, in bytes.
     * @param socketTimeoutMillis The socket timeout in milliseconds. A timeout of zero is interpreted
     *     as an infinite timeout.
     */
    public UdpDataSource(int maxPacketSize, int socketTimeoutMillis) {
        super(true);
        this.socketTimeoutMillis = socketTimeoutMillis;
        // One buffer is reused for every packet. DatagramSocket.receive cuts a datagram longer
        // than maxPacketSize down to this size.
        packetBuffer = new byte[maxPacketSize];
        packet = new DatagramPacket(packetBuffer, 0, maxPacketSize);
    }

    @Override
    public long open(DataSpec dataSpec) throws UdpDataSourceException {
        uri = dataSpec.uri;
        // A URI without a host fails here, before transferInitializing is called.
        String host = UriUtil.checkNotNull(uri.getHost());
        // getPort() gives -1 when the URI has no port, and InetSocketAddress then throws
        // IllegalArgumentException.
        int port = uri.getPort();
        transferInitializing(dataSpec);

        try {
            address = InetAddress.getByName(host);
            InetSocketAddress socketAddress = new InetSocketAddress(address, port);
            // A multicast address needs a socket that joins the group. socket points to the same
            // object, so read and close handle both cases the same way.
            if (address.isMulticastAddress()) {
                multicastSocket = new MulticastSocket(socketAddress);
                multicastSocket.joinGroup(address);
                socket = multicastSocket;
            } else {
                socket = new DatagramSocket(socketAddress);
            }
            // Zero lets receive block with no time limit.
            socket.setSoTimeout(socketTimeoutMillis);
        } catch (SecurityException e) {
            // Security and I/O failures while resolving or binding are wrapped with different
            // error codes.
            throw new UdpDataSourceException(e, 2006);
        } catch (IOException e) {
            throw new UdpDataSourceException(e, 2001);
        }

        opened = true;
        transferStarted(dataSpec);
        return -1L;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws UdpDataSourceException {
        // A zero-length request returns before the socket is touched, so it never blocks.
        if (readLength == 0) {
            return 0;
        } else if (remainingBytes == 0) {
            // Nothing is left from the previous packet, so receive a new one.
            try {
                UriUtil.checkNotNull(socket).receive(packet);
            } catch (SocketTimeoutException e) {
                // A timeout gets its own code, separate from other I/O failures.
                throw new UdpDataSourceException(e, 2002);
            } catch (IOException e) {
                throw new UdpDataSourceException(e, 2001);
            }
            remainingBytes = packet.getLength();
            // Each packet is counted in full once, when it arrives, even if it is read out over
            // several calls.
            bytesTransferred(remainingBytes);
        }

        // Return what we can from the current packet, up to the length requested.
        int packetOffset = packet.getLength() - remainingBytes;
        // Example: a 1200-byte packet read in 500-byte requests is copied from offsets 0, 500 and
        // 1000, and the calls return 500, 500, then 200.
        int bytesToRead = Math.min(remainingBytes, readLength);
        System.arraycopy(packetBuffer, packetOffset, buffer, offset, bytesToRead);
        remainingBytes -= bytesToRead;
        return bytesToRead;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
        if (multicastSocket != null) {
            try {
                // A failure to leave the group is ignored, so the socket below is still closed.
                multicastSocket.leaveGroup(UriUtil.checkNotNull(address));
            } catch (IOException e) {
                // Do nothing.
            }
            multicastSocket = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
        address = null;
        // Cleared so that the first read after reopening receives a new packet.
        remainingBytes = 0;
        // transferEnded runs only for an opened source, so a second close does not report the end
        // again.
        if (opened) {
            opened = false;
            transferEnded();
        }
    }
}
