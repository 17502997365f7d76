/*
 * Queues, frames and sends byte commands to one Bluetooth device per MAC string, and matches the
 * framed replies back to those commands. enqueueCommand keeps one command per tag in sentMap. A
 * command whose tag is already in flight with different data is parked in waitingMap until
 * dispatchWaiting promotes it, which happens when the in-flight command is answered, times out or
 * gives up. sendCommand frames the data with wrapFrame and hands it to the DataChannel. Incoming
 * bytes come back through defaultCallback into receiveFrames and then dispatchReceive.
 * setupChannel must run first, because timeouts and retries are posted on the handler it creates.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MultiChannelProtocolApi {

    public DeviceChannel channel;
    public String mac;
    public DataChannel sender;
    /**
     * In-flight commands keyed by tag. While a tag is present here, later commands with that tag
     * must wait.
     */
    public ConcurrentMap<String, ProtocolCommand> sentMap = new ConcurrentHashMap<>();
    /**
     * Commands held back behind an in-flight command of the same tag, keyed by waiting key.
     * Commands with equal waiting keys merge their listeners into one entry.
     */
    public ConcurrentMap<String, ProtocolCommand> waitingMap = new ConcurrentHashMap<>();
    /**
     * When true, wrapFrame adds the header and CRC. When false, data is sent as given.
     */
    public boolean ready = true;
    public Context context;
    public Handler handler;
    public HandlerThread handlerThread;
    public static final String TAG = "MbbProtocolMultiChannelApi";
    public ResponseCallback defaultListener = new ResponseCallback() {
    };
    public ConcurrentMap<String, NotifyListener> notifyListeners = new ConcurrentHashMap<>();
    /**
     * Feeds raw bytes from the DataChannel to receiveFrames. A call may carry only part of a
     * frame, or several frames.
     */
    public DataChannel.DataReceiver defaultCallback = new DataChannel.DataReceiver() {
        @Override
        public void onReceive(byte[] message) {
            receiveFrames(message);
        }
    };
    /**
     * Bytes after the last whole frame, kept between receiveFrames calls so a frame split over two
     * chunks is still decoded.
     */
    private byte[] pending = new byte[0];

    /**
     * One object per MAC string, guarded by the class lock of the synchronized getInstance.
     */
    public static Map<String, MultiChannelProtocolApi> instances = new HashMap<String, MultiChannelProtocolApi>();

    public MultiChannelProtocolApi() {
        this.sender = new DataChannel();
        this.sender.setReceiver(defaultCallback);
    }

    /**
     * Returns the cached object for this key or creates one. A new object's mac field stays null
     * until setupChannel sets it.
     */
    public static synchronized MultiChannelProtocolApi getInstance(String aNewMac) {
        MultiChannelProtocolApi instance = instances.get(aNewMac);
        if (instance == null) {
            instance = new MultiChannelProtocolApi();
            instances.put(aNewMac, instance);
        }
        return instance;
    }

    public static String getTagName() {
        return TAG;
    }

    /**
     * First, determine whether there is the same command in the list, if there is a corresponding
     * operation,
     * If not, add the command to the map and queue the command.
     *
     * @param aCommand The command to execute.
     */
    public final void enqueueCommand(ProtocolCommand aCommand) {
        if (aCommand == null) {
            return;
        }
        // A non-null result means a command with this tag is already in flight.
        ProtocolCommand tempCommand = sentMap.get(aCommand.getTag());
        if (tempCommand != null) {
            if (!Arrays.equals(tempCommand.getData(), aCommand.getData())) {
                // Different data under the same tag must wait. putIfAbsent returns any entry
                // already waiting under this key, and that entry then takes over this command's
                // listeners.
                ProtocolCommand addCommand = waitingMap.putIfAbsent(aCommand.getWaitingKey(), aCommand);
                if (addCommand != null) {
                    addCommand.addListeners(aCommand.getListeners());
                } else if (!sentMap.containsKey(aCommand.getTag())) {
                    dispatchWaiting(aCommand.getTag());
                }
            } else {
                // Identical data is not sent twice. The new caller's listeners join the in-flight
                // command and receive its reply.
                LogUtil.info(TAG, "same instruction has been send = [" + tempCommand.getTag() + "]" + ", has been send map current size === " + sentMap.size());
                tempCommand.addListeners(aCommand.getListeners());
                LogUtil.info(TAG, "AddAllListener, command = " + aCommand.getTag());
            }
        } else {
            // putIfAbsent claims the tag atomically. A non-null result means another thread
            // claimed it after the get above, so this command takes the waiting path.
            if (sentMap.putIfAbsent(aCommand.getTag(), aCommand) != null) {
                ProtocolCommand addCommand = waitingMap.putIfAbsent(aCommand.getWaitingKey(), aCommand);
                if (addCommand != null) {
                    LogUtil.info(TAG, "add the waiting listener list." );
                    addCommand.addListeners(aCommand.getListeners());
                } else {
                    LogUtil.info(TAG, "add the waiting map." );
                    if (!sentMap.containsKey(aCommand.getTag())) {
                        dispatchWaiting(aCommand.getTag());
                    }
                }
            } else {
                LogUtil.info(TAG, "sendCommand.");
                // Only the thread that put the command into sentMap sends it.
                sendCommand(aCommand);
            }
        }
    }

    public synchronized void clearSendQueue() {
        LogUtil.info(TAG, "Clearing send queue");
        // Fails the listeners of each in-flight command with code 1003 before both maps are
        // emptied. Waiting commands are dropped without any callback.
        for (ProtocolCommand command : sentMap.values()) {
            if (command == null) {
                return;
            }
            for (CommandListener listener : command.getListeners()) {
                listener.onError(1003);
            }
        }
        sentMap.clear();
        waitingMap.clear();
    }

    public final byte[] wrapFrame(byte[] aData) {
        if (ready) {
            // The header is byte 90, the payload length plus one as two big-endian bytes, then 0.
            // For example, a 2-byte payload gives {90, 0, 3, 0}, then the payload, then two crc16
            // bytes over those six bytes, eight bytes in all.
            byte[] tempData = new byte[]{90, (byte) ((short) ((aData.length + 1) >> 8)), (byte) ((short) ((aData.length + 1) & 255)), 0};
            tempData = ByteUtil.concat(tempData, aData);
            short crc = ByteUtil.crc16(tempData);
            tempData = ByteUtil.concat(tempData, new byte[]{(byte) (crc >> 8), (byte) (crc & 255)});
            aData = tempData;
        }
        return aData;
    }

    /**
     * 发送命令
     *
     * @param command 数据会及回调
     */
    /**
     * Splits the received bytes into frames (the inverse of wrapFrame: 0x5A, the length of the
     * payload plus one, 0, the payload, the CRC-16 of all before it), keeping a partial frame for
     * the next chunk; each whole frame with a good CRC goes to dispatchReceive, typed by its
     * service id.
     */
    public final synchronized void receiveFrames(byte[] chunk) {
        // Leftover bytes from the previous call go in front of the new chunk.
        byte[] data = ByteUtil.concat(pending, chunk);
        int start = 0;
        while (true) {
            // Skips to the next header byte, dropping anything before it.
            while (start < data.length && data[start] != 90) {
                start++;
            }
            // Fewer than four bytes cannot hold a header, so they wait in pending.
            if (data.length - start < 4) {
                break;
            }
            int length = ((data[start + 1] & 255) << 8) | (data[start + 2] & 255);
            // A frame is four header bytes, length minus one payload bytes and two CRC bytes. For
            // example, a 3-byte payload has length 4 and frameSize 9.
            int frameSize = length + 5;
            // A zero length cannot start a frame, so this byte is treated as a false header and
            // the scan resumes one byte later.
            if (length < 1) {
                start++;
                continue;
            }
            // The frame is not complete yet and stays in pending for the next chunk.
            if (data.length - start < frameSize) {
                break;
            }
            // The CRC covers the header and payload, that is, everything except its own two bytes.
            short crc = ByteUtil.crc16(data, start, frameSize - 2);
            short got = (short) (((data[start + frameSize - 2] & 255) << 8) | (data[start + frameSize - 1] & 255));
            if (crc != got) {
                LogUtil.warn(TAG, "frame crc mismatch, dropped");
                // Only one byte is skipped on a mismatch, so a real header inside the rejected
                // bytes can still be found.
                start++;
                continue;
            }
            byte[] payload = Arrays.copyOfRange(data, start + 4, start + 4 + length - 1);
            if (payload.length > 0) {
                dispatchReceive(new BytePairMessage(payload[0], payload), defaultListener);
            }
            start += frameSize;
        }
        // Whatever was not consumed, whether a partial frame or nothing, becomes the new pending
        // buffer.
        pending = Arrays.copyOfRange(data, start, data.length);
    }

    public final void sendCommand(final ProtocolCommand command) {
        boolean success = trySend(command);
        LogUtil.debug(TAG, "Send data " + success + ", command = " + command.getTag());
        if (success) {
            int timeout = command.getTimeout();
            // expireSentCommands compares this send time against the timeout.
            command.setSendTime(System.currentTimeMillis());
            final Runnable checkResponseTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    expireSentCommands();
                }
            };
            if (handler != null) {
                // The check scans all of sentMap, so it can also expire other commands that are
                // overdue.
                handler.postDelayed(checkResponseTimeoutTask, timeout);
            }
            // Kept so that dispatchReceive can cancel the check once the reply arrives.
            command.setTimeoutTask(checkResponseTimeoutTask);
        } else {
            int retryCount = command.getResendCount();
            LogUtil.debug(TAG, "Send data failed, resending, resendCount = " + retryCount + ", command = " + command.getTag());
            // Retries once a second while getResendCount is below 3. The count is raised after
            // each retry attempt.
            if (retryCount < 3) {
                // Before setupChannel there is no handler, so no retry is scheduled.
                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCommand(command);
                        command.increaseResendCount();
                    }
                }, 1000);
            } else {
                // The two-argument remove succeeds only if this exact command still owns the tag.
                // This way listeners are failed once and the next waiting command is promoted
                // once.
                if (sentMap.remove(command.getTag(), command)) {
                    for (CommandListener listener : command.getListeners()) {
                        listener.onError(2001);
                    }
                    dispatchWaiting(command.getTag());
                }
            }
        }
    }

    public final boolean trySend(ProtocolCommand command) {
        byte[] request = command.getData();
        // Every attempt, retries included, frames the command's unframed data again.
        byte[] tempRequest = wrapFrame(request);
        boolean success = sender.send(tempRequest);
        return success;
    }

    /**
     * Checks the sent commands and notifies the listeners of those whose response has timed out.
     */
    public final void expireSentCommands() {
        LogUtil.info(TAG, "mHasBeenSentMap：" + sentMap.size());
        // ConcurrentHashMap iteration tolerates the removals made inside this loop.
        for (ProtocolCommand command : sentMap.values()) {
            String tag = command.getTag();
            LogUtil.info(TAG, "handleToBeenSendMap timeout handle, " + "data sending map size now is:" + waitingMap.size() + ",tag is:" + command.getTag());
            // For example, a command sent at 1000 ms with a 500 ms timeout expires at any check
            // from 1500 ms on.
            if ((System.currentTimeMillis() - command.getSendTime()) >= command.getTimeout()) { // if now is later than timeout time.
                LogUtil.info(TAG, tag + "last send is time out.");
                ProtocolCommand tempCommand = sentMap.remove(tag);
                if (tempCommand == null) {
                    return;
                }
                for (CommandListener listener : tempCommand.getListeners()) {
                    listener.onError(2001);
                }
                // Freeing the tag lets a command parked behind it be sent.
                dispatchWaiting(tag);
            }
        }
    }

    /**
     * data needs at least two bytes: the first becomes the service id and the second the command
     * id. The whole array, those two bytes included, is what gets framed and sent.
     */
    public void sendBytes(byte[] data, int typeId, CommandListener listener) {
        ProtocolCommand command = new ProtocolCommand();
        command.setHead((byte) 90);
        command.setServiceId(data[0]);
        command.setCommandId(data[1]);
        command.setData(data);
        command.setTypeId(typeId);
        command.addListener(listener);
        enqueueCommand(command);
    }


    public void setContext(Context aContext) {
        this.context = aContext;
    }

    public final void setupChannel(String bluetoothDevice, final ChannelCallback listener) {
        if (bluetoothDevice == null) {
            LogUtil.error(true, TAG, "setChannel mac == null");
            return;
        }
        // A malformed address leaves the existing channel and handler unchanged.
        if (!BluetoothAdapter.checkBluetoothAddress(bluetoothDevice)) {
            LogUtil.error(true, TAG, "Invalid mac address");
            return;
        }
        if (handlerThread != null) {
            // quitSafely lets messages that are already due run first, then stops the old looper
            // before a new thread replaces it.
            handlerThread.quitSafely();
        }
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        // All timeout checks and retries run on this handler's thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
                // Refuse messages while no handler thread is set
                synchronized (lock) {
                    if (handlerThread == null) {
                        return false;
                    }
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        mac = bluetoothDevice;
        DeviceChannel newChannel = new DeviceChannel(this.mac);
        LogUtil.info(TAG, "Creating new channel: " + MaskUtils.INSTANCE.maskSegments(this.mac));
        this.channel = newChannel;
        // Commands left over from an earlier channel are failed and dropped before the new channel
        // is registered.
        clearSendQueue();
        this.sender.register(newChannel, null);
        // Outgoing bytes go to the caller's callback together with the mac field as read at write
        // time.
        newChannel.setWriter(bytes -> listener.sendCommonData(mac, bytes));
    }

    public final Object lock = new Object();

    public interface ResponseCallback {

    }

    /**
     * Promotes at most one waiting command with this tag, the first found in iteration order. The
     * conditional remove stops two concurrent calls from both enqueueing it, and enqueueCommand
     * then either sends it or parks it again if the tag is taken.
     */
    public final void dispatchWaiting(String tag) {
        Collection<ProtocolCommand> values = waitingMap.values();
        for (ProtocolCommand command : values) {
            if (command.getTag().equals(tag)) {
                LogUtil.info(TAG, "receive data handle, " + "to be sent data list size now is:" + waitingMap.size() + ",sending data tag is:" + command.getTag());
                if (waitingMap.remove(command.getWaitingKey(), command)) {
                    enqueueCommand(command);
                }
                break;
            }
        }
    }

    public Optional<DeviceChannel> findChannel(String mac) {
        // Empty when no channel has been set up or the given address differs from the current one.
        if (!TextUtils.isEmpty(this.mac) && this.mac.equals(mac) && channel != null) {
            return Optional.of(channel);
        }
        return Optional.empty();
    }

    public final void dispatchReceive(final BytePairMessage message, final ResponseCallback listener) {
        // Only paired messages are processed; all others are logged and dropped.
        if (message.isPaired()) {
            ProtocolCommand commandSended = sentMap.get(message.getTag());
            logResponse(message);
            // These two loops only log the tags held in both maps.
            for (ProtocolCommand command : sentMap.values()) {
                String sendTag = command.getTag();
                LogUtil.info(TAG, "mHasBeenSentMap current tag is:" + sendTag);
            }
            Collection<ProtocolCommand> values = waitingMap.values();
            for (ProtocolCommand command : values) {
                String toBeSendTag = command.getTag();
                LogUtil.info(TAG, "mToBeSentMap current tag is:" + toBeSendTag);
            }
            if (commandSended != null) {
                // remove can still return null if a timeout or another reply took the command
                // after the get.
                ProtocolCommand removedCommand = sentMap.remove(message.getTag());
                if (removedCommand != null) {
                    for (CommandListener tmp : removedCommand.getListeners()) {
                        tmp.onResponse(message.getPayload());
                    }
                    // Cancels the scheduled timeout check so that it does not fail this command
                    // later.
                    if (removedCommand.getTimeoutTask() != null) {
                        if (handler != null) {
                            handler.removeCallbacks(removedCommand.getTimeoutTask());
                        }
                    }
                    String tag = message.getTag();
                    // Throws NullPointerException when no callback is given. receiveFrames always
                    // passes defaultListener.
                    Objects.requireNonNull(listener);
                    if (tag == null) {
                        LogUtil.error(true, TAG, "receive tag is null");
                        return;
                    }
                    dispatchWaiting(tag);
                }
            } else {
                // A message with no in-flight command under its tag is treated as a notification
                // and given to every registered listener, whatever tag each was registered under.
                if (notifyListeners != null && !notifyListeners.isEmpty()) {
                    for (NotifyListener callback : notifyListeners.values()) {
                        callback.onNotify(message);
                    }
                }
            }
        } else {
            LogUtil.warn(TAG, "receiveResponse error data");
        }
    }

    /**
     * 记录收到的响应，部分指令不记录。
     */
    public final void logResponse(BytePairMessage message) {
        // Responses with service and command ids 10/13, 9/4, 9/5 and 10/5 are not logged.
        byte frameInstruction1 = message.getServiceId();
        byte frameInstruction2 = message.getCommandId();
        boolean errorInstruction = frameInstruction1 == 10 && frameInstruction2 == 13;
        if (errorInstruction) {
            return;
        }

        boolean warningInstruction = frameInstruction1 == 9 && (frameInstruction2 == 4 || frameInstruction2 == 5);
        if (warningInstruction) {
            return;
        }
        boolean warningInstruction2 = frameInstruction1 == 10 && frameInstruction2 == 5;
        if (warningInstruction2) {
            return;
        }
        LogUtil.debug(TAG, "Receive response successful, HasBeenSendMap current size: " + sentMap.size() + ", Receive command = " + message.getTag());
    }

    public void registerNotifyListener(String tag, NotifyListener listener) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (listener == null) {
            return;
        }
        NotifyRegistration callback = new NotifyRegistration();
        callback.setListener(listener);
        callback.setTag(tag);
        // Listeners are keyed by tag, so registering the same tag again replaces the earlier
        // listener.
        notifyListeners.put(tag, listener);
        LogUtil.info(TAG, "registerNotifyListener: " + tag + " size: " + notifyListeners.size());
    }

    public MultiChannelSession newSession() {
        return new MultiChannelSession(this);
    }

    public void connect(String aMac, ChannelCallback listener) {
        setupChannel(aMac, listener);
    }

}
