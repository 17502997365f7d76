/*
 * Describes the server side of an acceleration: destination IP and port, source IP and port, an
 * int direction, a domain list, and two flags for background acceleration and local IP use. Both
 * ports default to Integer.MAX_VALUE and direction defaults to 2.
 */
package com.huawei.hms.framework.wlac.wrap;

import java.util.List;

public class ServerInfo {

    /**
     * Destination IP
     */
    private String destIp;

    private int direction = 2;

    /**
     * 0x7fffffff equals Integer.MAX_VALUE, which lies outside the 0 to 65535 port range, so it
     * cannot be a real port number.
     */
    private int destPort = 0x7fffffff;

    private String sourceIp;

    /**
     * Has the same Integer.MAX_VALUE default as destPort until setSourcePort is called.
     */
    private int sourcePort = 0x7fffffff;

    private boolean allowBackstageAcc;

    private boolean enableLocalIP;

    /**
     * Stored and returned by reference, so changes made through the setter's argument or the
     * getter's result are shared with this object.
     */
    private List<String> serverDomain;

    public String getDestIp() {
        return destIp;
    }

    public int getDestPort() {
        return destPort;
    }

    public int getDirection() {
        return direction;
    }

    public List<String> getServerDomain() {
        return serverDomain;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public boolean isAllowBackstageAcc() {
        return allowBackstageAcc;
    }

    public boolean isEnableLocalIP() {
        return enableLocalIP;
    }

    public void setAllowBackstageAcc(boolean allowBackstageAcc) {
        this.allowBackstageAcc = allowBackstageAcc;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public void setDestPort(int destPort) {
        this.destPort = destPort;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setEnableLocalIP(boolean enableLocalIP) {
        this.enableLocalIP = enableLocalIP;
    }

    public void setServerDomain(List<String> serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    @Override
    public String toString() {
        // Prints the destination IP and port, direction, source port and background flag, and
        // leaves out sourceIp, enableLocalIP and serverDomain.
        final StringBuilder sb = new StringBuilder("ServerInfo{");
        sb.append("ip='").append(destIp).append('\'');
        sb.append(", port=").append(destPort);
        sb.append(", direction=").append(direction);
        sb.append(", ");
        sb.append('\'');
        sb.append(", sourcePort=").append(sourcePort);
        sb.append(", isAllowBackstageAcc=").append(allowBackstageAcc);
        sb.append('}');
        return sb.toString();
    }


}
