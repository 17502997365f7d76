package unnamed;

/**
 * A frame received over the MBB channel: its type and the two leading bytes of its payload, the
 * service id and the command id. The tag ("serviceId,commandId") matches a response to the command
 * that was sent for it.
 */
public class BytePayload {
    private byte type;
    private byte firstByte;
    private byte secondByte;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getFirstByte() {
        return firstByte;
    }

    public void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }

    public byte getSecondByte() {
        return secondByte;
    }

    public void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }

    public byte getServiceId() {
        return firstByte;
    }

    public byte getCommandId() {
        return secondByte;
    }

    /** The command id (BatteryViewModel reads it as `command`). */
    public byte getCommand() {
        return secondByte;
    }

    public String getTag() {
        return getServiceId() + "," + getCommandId();
    }
}
