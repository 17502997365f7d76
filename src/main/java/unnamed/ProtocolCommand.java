package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command that MultiChannelProtocolApi sends over a device channel: its payload (the service id
 * and command id, then the parameters), the listeners waiting for its response, and its send
 * state (send time, response timeout, resend count, the pending timeout check).
 */
public class ProtocolCommand {
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    private byte head;
    private byte serviceId;
    private byte commandId;
    private byte[] data = new byte[0];
    private int typeId;
    private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
    private long sendTime;
    private int timeout = DEFAULT_TIMEOUT_MS;
    private int resendCount;
    private Runnable timeoutTask;

    /** Matches a response to this command: "serviceId,commandId", as BytePayload.getTag. */
    public String getTag() {
        return serviceId + "," + commandId;
    }

    /** Commands with the same tag and payload wait as one. */
    public String getWaitingKey() {
        return getTag() + ":" + Arrays.toString(data);
    }

    public byte getHead() {
        return head;
    }

    public void setHead(byte head) {
        this.head = head;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public List<CommandListener> getListeners() {
        return listeners;
    }

    public void addListener(CommandListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListeners(List<CommandListener> others) {
        if (others != null) {
            for (CommandListener listener : others) {
                addListener(listener);
            }
        }
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getResendCount() {
        return resendCount;
    }

    public void increaseResendCount() {
        resendCount++;
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public void setTimeoutTask(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }
}
