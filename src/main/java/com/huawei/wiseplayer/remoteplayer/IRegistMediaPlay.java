/*
 * Defines a cross-process interface of 65 calls, many keyed by an int player id, plus the Binder
 * plumbing that carries them between processes. A caller gets an IRegistMediaPlay from
 * Stub.asInterface, which returns the local object when the binder lives in the same process and
 * otherwise wraps the binder in Stub.Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under a fixed transaction code, then reads an exception
 * marker and any result from the reply. On the serving side, Stub.onTransact reads the same fields
 * in the same order, calls the subclass's implementation and writes the reply. If a transaction is
 * not handled and a fallback was registered through setDefaultImpl, Proxy hands the call to that
 * fallback, and Default supplies one whose methods do nothing.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.huawei.wiseplayer.preload.RomCacheInfo;

import java.util.List;
import java.util.Map;

public interface IRegistMediaPlay extends IInterface {
    /**
     * Sent as transaction 33. An int presence marker comes before romCacheInfo: it is 0 with no
     * body when the argument is null, and 1 followed by the object otherwise. mode follows. The
     * boolean answer returns as an int, and any nonzero value means true.
     */
    boolean addURL(RomCacheInfo romCacheInfo, int mode) throws RemoteException;

    /**
     * Sent as transaction 24. The argument and the result are both optional RemoteParameter
     * objects, each preceded by a 1/0 presence marker, so a null return reaches the caller as
     * null. extra is written after the argument object.
     */
    RemoteParameter batchSqmExecute(RemoteParameter remoteParameter, String extra) throws RemoteException;

    /**
     * Sent as transaction 50. It carries two ints, playerId then recordId, and the reply holds
     * nothing but the exception marker.
     */
    void cancelPrepareRecording(int playerId, int recordId) throws RemoteException;

    /**
     * Sent as transaction 52, with the same wire shape as cancelPrepareRecording: two ints in
     * order and a reply holding only the exception marker.
     */
    void cancelRecording(int playerId, int recordId) throws RemoteException;

    /**
     * Sent as transaction 38. url and extra go as strings and flag as an int, 1 for true and 0 for
     * false; the serving side turns any nonzero int back into true.
     */
    void clearURL(String url, String extra, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 1. name, type and config are written in that order. callBack travels as
     * its binder, or as a null binder when callBack is null, so the serving side can call back
     * into this process. One int comes back.
     */
    int createMediaPlayer(String name, int type, String config, IMediaPlayCallBack callBack) throws RemoteException;

    /**
     * Sent as transaction 26. The command int comes first, then an optional RemoteParameter behind
     * a presence marker; the reply carries one string.
     */
    String dmpExecute(int command, RemoteParameter remoteParameter) throws RemoteException;

    /**
     * Sent as transaction 21. Two ints, two strings and a callback binder are written in that
     * order, and one string is returned.
     */
    String downloadExecute(int command, int type, String arg1, String arg2, IDownloadCallback callback) throws RemoteException;

    /**
     * Sent as transaction 20. Only the callback binder travels in the request, and the result is a
     * single string.
     */
    String downloadInit(IDownloadCallback callback) throws RemoteException;

    /**
     * Sent as transaction 40. It takes one string and returns one int.
     */
    int getCachedSize(String url) throws RemoteException;

    /**
     * Sent as transaction 42. It takes no arguments, so the request holds only the interface
     * token, and the reply carries an int.
     */
    int getCachedURLs() throws RemoteException;

    /**
     * Sent as transaction 43. url then key are sent as strings, and one string comes back.
     */
    String getMetaData(String url, String key) throws RemoteException;

    /**
     * Sent as transaction 19, with playerId followed by key. The result may be null, which the
     * reply signals with a 0 marker and no object body.
     */
    RemoteParameter getParameter(int playerId, int key) throws RemoteException;

    /**
     * Sent as transaction 41. It takes no arguments and returns an int.
     */
    int getTotalCachedSize() throws RemoteException;

    /**
     * Sent as transaction 16. playerId then bitrate are written as ints, and an int comes back.
     */
    int getVideoHeightByBitrate(int playerId, int bitrate) throws RemoteException;

    /**
     * Sent as transaction 17, with the same shape as the height query: playerId, then bitrate,
     * then an int in the reply.
     */
    int getVideoWidthByBitrate(int playerId, int bitrate) throws RemoteException;

    /**
     * Sent as transaction 32. The path string is followed by three ints, and the boolean result is
     * carried as an int that is read back as nonzero equals true.
     */
    boolean initCache(String path, int arg1, int arg2, int arg3) throws RemoteException;

    /**
     * Sent as transaction 28. It takes no arguments and returns an int.
     */
    int initPreload() throws RemoteException;

    /**
     * Sent as transaction 54. pluginName is followed by the result int, and an int comes back.
     */
    int installPluginNotify(String pluginName, int result) throws RemoteException;

    /**
     * Sent as transaction 25. level, tag, file, line and message are written and read strictly in
     * that order, so swapping the two ints or any of the three strings would silently mix up
     * fields. Only the exception marker returns.
     */
    void log(int level, String tag, String file, int line, String message) throws RemoteException;

    /**
     * Sent as transaction 9. It carries one int, playerId, and gets back only the exception
     * marker.
     */
    void pause(int playerId) throws RemoteException;

    /**
     * Sent as transaction 30. It takes no arguments and returns an int.
     */
    int pauseLoad() throws RemoteException;

    /**
     * Sent as transaction 58. Only the callback's binder is sent, and the reply holds no value.
     */
    void pluginInit(IPluginCallback callback) throws RemoteException;

    /**
     * Sent as transaction 7. It carries one int, playerId, with no result value.
     */
    void prepare(int playerId) throws RemoteException;

    /**
     * Sent as transaction 49. playerId is followed by an optional RemoteParameter behind a
     * presence marker, and the result is an int.
     */
    int prepareRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException;

    /**
     * Sent as transaction 15. playerId is followed by an optional Rect behind a presence marker,
     * and nothing but the exception marker returns.
     */
    void redrawSurface(int playerId, Rect rect) throws RemoteException;

    /**
     * Sent as transaction 53. pluginName is followed by two ints, and an int result comes back.
     */
    int registerPlugin(String pluginName, int arg1, int arg2) throws RemoteException;

    /**
     * Sent as transaction 5. It carries one int, playerId, and an empty reply apart from the
     * exception marker.
     */
    void release(int playerId) throws RemoteException;

    /**
     * Sent as transaction 6 with flags 0, like every call in this interface. The transaction is
     * therefore two-way, and the caller waits for the reply before returning.
     */
    void releaseAsync(int playerId) throws RemoteException;

    /**
     * Sent as transaction 57. It has no arguments and no result; the request carries only the
     * interface token.
     */
    void releasePlugin() throws RemoteException;

    /**
     * Sent as transaction 29. It has no arguments and no result.
     */
    void releasePreload() throws RemoteException;

    /**
     * Sent as transaction 47. It has no arguments and no result.
     */
    void removeAllCache() throws RemoteException;

    /**
     * Sent as transaction 46. It has no arguments and no result.
     */
    void removeAllTasks() throws RemoteException;

    /**
     * Sent as transaction 48. It carries two strings, url then key, and no result.
     */
    void removeCache(String url, String key) throws RemoteException;

    /**
     * Sent as transaction 39. It carries one string and returns nothing.
     */
    void removeURL(String url) throws RemoteException;

    /**
     * Sent as transaction 11. It carries one int, playerId.
     */
    void reset(int playerId) throws RemoteException;

    /**
     * Sent as transaction 14. It carries playerId, then mode, both as ints.
     */
    void resume(int playerId, int mode) throws RemoteException;

    /**
     * Sent as transaction 31. It takes no arguments and returns an int.
     */
    int resumeLoad() throws RemoteException;

    /**
     * Sent as transaction 27. playerId is followed by an optional RemoteParameter, and one string
     * comes back.
     */
    String screenshot(int playerId, RemoteParameter remoteParameter) throws RemoteException;

    /**
     * Sent as transaction 12. Three ints are written in the order playerId, position, mode.
     */
    void seek(int playerId, int position, int mode) throws RemoteException;

    /**
     * Sent as transaction 60. It carries pluginName as a string, then errorCode as an int.
     */
    void setErrorCode(String pluginName, int errorCode) throws RemoteException;

    /**
     * Sent as transaction 59. The list is written with writeStringList and rebuilt on the serving
     * side by createStringArrayList into a new ArrayList, so a remote implementation receives its
     * own list, not the caller's.
     */
    void setFullPluginName(List<String> list) throws RemoteException;

    /**
     * Sent as transaction 36. One int goes in and one int comes out.
     */
    int setLoadHeight(int height) throws RemoteException;

    /**
     * Sent as transaction 37. width then height are written, and an int result comes back.
     */
    int setLoadResolution(int width, int height) throws RemoteException;

    /**
     * Sent as transaction 2. It carries playerId, then url.
     */
    void setMediaUrl(int playerId, String url) throws RemoteException;

    /**
     * Sent as transaction 3. playerId is written first, then the array through writeStringArray;
     * the serving side rebuilds it with createStringArray.
     */
    void setMediaUrlArray(int playerId, String[] urls) throws RemoteException;

    /**
     * Sent as transaction 18. It carries playerId, key, then an optional RemoteParameter behind a
     * presence marker, and returns an int.
     */
    int setParameter(int playerId, int key, RemoteParameter remoteParameter) throws RemoteException;

    /**
     * Sent as transaction 62. The raw Map is written with writeMap and read back on the serving
     * side as a HashMap, so every key and value must be a type Parcel knows how to write.
     */
    void setPluginFailure(Map map) throws RemoteException;

    /**
     * Sent as transaction 61, with the same map encoding as setPluginFailure.
     */
    void setPluginRegister(Map map) throws RemoteException;

    /**
     * Sent as transaction 65. The request carries only the callback's binder.
     */
    void setPreloadCallback(IPreloadCallback callback) throws RemoteException;

    /**
     * Sent as transaction 4. It carries playerId, an optional Surface, an optional Rect, then
     * mode; each optional object has its own presence marker, so either one can be null on its
     * own.
     */
    void setSurfaceSize(int playerId, Surface surface, Rect rect, int mode) throws RemoteException;

    /**
     * Sent as transaction 34. It carries url, extra, then flag as 1 or 0.
     */
    void setURL(String url, String extra, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 35. The layout is the same as setURL, with playerId written in front.
     */
    void setURLInternal(int playerId, String url, String extra, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 63. Four ints are written and read in declaration order.
     */
    void setWirelessData(int arg1, int arg2, int arg3, int arg4) throws RemoteException;

    /**
     * Sent as transaction 22. It carries command, type, arg1, arg2, and returns one string.
     */
    String sqmExecute(int command, int type, String arg1, String arg2) throws RemoteException;

    /**
     * Sent as transaction 23. It carries an optional SQMExecuteParameter behind a presence marker
     * and returns a string.
     */
    String sqmExecuteNew(SQMExecuteParameter sqmExecuteParameter) throws RemoteException;

    /**
     * Sent as transaction 8. It carries one int, playerId.
     */
    void start(int playerId) throws RemoteException;

    /**
     * Sent as transaction 44. It has no arguments and no result.
     */
    void startCache() throws RemoteException;

    /**
     * Sent as transaction 51. playerId is followed by an optional RemoteParameter, and an int
     * result comes back.
     */
    int startRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException;

    /**
     * Sent as transaction 10. It carries one int, playerId.
     */
    void stop(int playerId) throws RemoteException;

    /**
     * Sent as transaction 45. It has no arguments and no result.
     */
    void stopCache() throws RemoteException;

    /**
     * Sent as transaction 13. It carries one int, playerId.
     */
    void suspend(int playerId) throws RemoteException;

    /**
     * Sent as transaction 64. pluginName is followed by enabled, encoded as 1 for true and 0 for
     * false.
     */
    void updatePluginStatus(String pluginName, boolean enabled) throws RemoteException;

    /**
     * Sent as transaction 56. It carries one string and returns an int.
     */
    int upgradePluginNotifyNative(String pluginName) throws RemoteException;

    /**
     * Sent as transaction 55. It carries three strings in order and returns an int.
     */
    int verifyPluginNotify(String pluginName, String arg1, String arg2) throws RemoteException;

    /**
     * Serving-side base class: a Binder that decodes incoming transactions and calls the abstract
     * interface methods a concrete subclass provides. It also hosts the client entry point
     * asInterface and the static accessors for the fallback implementation that Proxy consults.
     */
    public static abstract class Stub extends Binder implements IRegistMediaPlay {
        /**
         * Interface token written at the head of every request and checked by enforceInterface
         * when the request arrives. The constructor also registers the object under this key for
         * queryLocalInterface, so client and server must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay";
        /**
         * Transaction codes, one per interface method, covering 1 through 65 with no gaps and no
         * repeats. onTransact and every Proxy method use the same numbers as literals, so
         * renumbering a call means changing both places and the peer process together.
         */
        public static final int TRANSACTION_addURL = 33;
        public static final int TRANSACTION_batchSqmExecute = 24;
        public static final int TRANSACTION_cancelPrepareRecording = 50;
        public static final int TRANSACTION_cancelRecording = 52;
        public static final int TRANSACTION_clearURL = 38;
        public static final int TRANSACTION_createMediaPlayer = 1;
        public static final int TRANSACTION_dmpExecute = 26;
        public static final int TRANSACTION_downloadExecute = 21;
        public static final int TRANSACTION_downloadInit = 20;
        public static final int TRANSACTION_getCachedSize = 40;
        public static final int TRANSACTION_getCachedURLs = 42;
        public static final int TRANSACTION_getMetaData = 43;
        public static final int TRANSACTION_getParameter = 19;
        public static final int TRANSACTION_getTotalCachedSize = 41;
        public static final int TRANSACTION_getVideoHeightByBitrate = 16;
        public static final int TRANSACTION_getVideoWidthByBitrate = 17;
        public static final int TRANSACTION_initCache = 32;
        public static final int TRANSACTION_initPreload = 28;
        public static final int TRANSACTION_installPluginNotify = 54;
        public static final int TRANSACTION_log = 25;
        public static final int TRANSACTION_pause = 9;
        public static final int TRANSACTION_pauseLoad = 30;
        public static final int TRANSACTION_pluginInit = 58;
        public static final int TRANSACTION_prepare = 7;
        public static final int TRANSACTION_prepareRecording = 49;
        public static final int TRANSACTION_redrawSurface = 15;
        public static final int TRANSACTION_registerPlugin = 53;
        public static final int TRANSACTION_release = 5;
        public static final int TRANSACTION_releaseAsync = 6;
        public static final int TRANSACTION_releasePlugin = 57;
        public static final int TRANSACTION_releasePreload = 29;
        public static final int TRANSACTION_removeAllCache = 47;
        public static final int TRANSACTION_removeAllTasks = 46;
        public static final int TRANSACTION_removeCache = 48;
        public static final int TRANSACTION_removeURL = 39;
        public static final int TRANSACTION_reset = 11;
        public static final int TRANSACTION_resume = 14;
        public static final int TRANSACTION_resumeLoad = 31;
        public static final int TRANSACTION_screenshot = 27;
        public static final int TRANSACTION_seek = 12;
        public static final int TRANSACTION_setErrorCode = 60;
        public static final int TRANSACTION_setFullPluginName = 59;
        public static final int TRANSACTION_setLoadHeight = 36;
        public static final int TRANSACTION_setLoadResolution = 37;
        public static final int TRANSACTION_setMediaUrl = 2;
        public static final int TRANSACTION_setMediaUrlArray = 3;
        public static final int TRANSACTION_setParameter = 18;
        public static final int TRANSACTION_setPluginFailure = 62;
        public static final int TRANSACTION_setPluginRegister = 61;
        public static final int TRANSACTION_setPreloadCallback = 65;
        public static final int TRANSACTION_setSurfaceSize = 4;
        public static final int TRANSACTION_setURL = 34;
        public static final int TRANSACTION_setURLInternal = 35;
        public static final int TRANSACTION_setWirelessData = 63;
        public static final int TRANSACTION_sqmExecute = 22;
        public static final int TRANSACTION_sqmExecuteNew = 23;
        public static final int TRANSACTION_start = 8;
        public static final int TRANSACTION_startCache = 44;
        public static final int TRANSACTION_startRecording = 51;
        public static final int TRANSACTION_stop = 10;
        public static final int TRANSACTION_stopCache = 45;
        public static final int TRANSACTION_suspend = 13;
        public static final int TRANSACTION_updatePluginStatus = 64;
        public static final int TRANSACTION_upgradePluginNotifyNative = 56;
        public static final int TRANSACTION_verifyPluginNotify = 55;

        /**
         * Creating a Stub ties the interface to this Binder; a subclass only has to supply the
         * method bodies.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR. With that registration, asInterface called
            // on this binder in the same process returns the object itself, and calls run as
            // ordinary method calls with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from elsewhere into something callable. It returns null for a
         * null binder, the registered local object when there is one, and otherwise a new Proxy.
         * No Proxy is cached, so two calls with the same remote binder give two distinct wrappers
         * over it.
         */
        public static IRegistMediaPlay asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before using it.
            if (binder == null) {
                return null;
            }
            // The lookup returns non-null only when the binder is a local object that called
            // attachInterface with this same descriptor.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The local object is used directly only if it really implements IRegistMediaPlay;
            // anything else falls through to a Proxy that talks over the binder.
            if (localInterface == null || !(localInterface instanceof IRegistMediaPlay)) {
                return new Proxy(binder);
            }
            return (IRegistMediaPlay) localInterface;
        }

        /**
         * The Stub is itself the Binder, so handing out this object lets other processes reach it.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one request. Each handled case checks the interface token, reads arguments in
         * exactly the order the matching Proxy method wrote them, calls the implementation, writes
         * the no-exception marker, then the result if there is one, and returns true.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 is answered by writing DESCRIPTOR into the reply and returning true,
            // without a token check or a call into the implementation; every other code goes to
            // the switch.
            if (code != 1598968902) {
                // Shared by the cases that read an optional RemoteParameter into a local first.
                // Only one case runs per call, so it always starts as null and stays null when the
                // presence marker is 0.
                RemoteParameter remoteParameter = null;
                // Case labels must match the codes the Proxy sends; an unmatched code reaches the
                // default branch.
                switch (code) {
                    case 1:
                        // enforceInterface checks the token the Proxy wrote first and throws if it
                        // differs, before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the reads consume name, type,
                        // config, then the callback binder, matching the Proxy's write order.
                        int createMediaPlayer = createMediaPlayer(data.readString(), data.readInt(), data.readString(), IMediaPlayCallBack.Stub.asInterface(data.readStrongBinder()));
                        // The no-exception marker must come before the result, because the Proxy
                        // calls readException before readInt.
                        reply.writeNoException();
                        reply.writeInt(createMediaPlayer);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        setMediaUrl(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        // createStringArray pairs with the Proxy's writeStringArray.
                        setMediaUrlArray(data.readInt(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    // For a null surface and a non-null rect, the data after the token is
                    // playerId, 0, 1, rect fields, mode. The 0 makes the surface null without
                    // reading a body, the 1 makes Rect.CREATOR consume the rect, and mode is read
                    // last.
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        setSurfaceSize(data.readInt(), data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        release(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        releaseAsync(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        prepare(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        start(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        pause(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        stop(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        reset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        seek(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface(DESCRIPTOR);
                        suspend(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 14:
                        data.enforceInterface(DESCRIPTOR);
                        resume(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface(DESCRIPTOR);
                        // The presence int decides whether a Rect body follows. A 0 yields null
                        // and leaves the next bytes untouched.
                        redrawSurface(data.readInt(), data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 16:
                        data.enforceInterface(DESCRIPTOR);
                        int videoHeightByBitrate = getVideoHeightByBitrate(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(videoHeightByBitrate);
                        return true;
                    case 17:
                        data.enforceInterface(DESCRIPTOR);
                        int videoWidthByBitrate = getVideoWidthByBitrate(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(videoWidthByBitrate);
                        return true;
                    case 18:
                        data.enforceInterface(DESCRIPTOR);
                        // The presence marker for the RemoteParameter is read only after playerId
                        // and key, which matches the Proxy's order.
                        int setParameterResult = setParameter(data.readInt(), data.readInt(), data.readInt() != 0 ? RemoteParameter.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(setParameterResult);
                        return true;
                    case 19:
                        data.enforceInterface(DESCRIPTOR);
                        // The result may be null, so the reply carries a marker before it.
                        RemoteParameter resultParameter = getParameter(data.readInt(), data.readInt());
                        reply.writeNoException();
                        // A non-null result is written as 1 followed by the object; null is a lone
                        // 0, which the Proxy turns back into null.
                        if (resultParameter != null) {
                            reply.writeInt(1);
                            resultParameter.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 20:
                        data.enforceInterface(DESCRIPTOR);
                        // The callback arrives as a raw binder and is wrapped through
                        // IDownloadCallback's own Stub before reaching the implementation.
                        String downloadInit = downloadInit(IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(downloadInit);
                        return true;
                    case 21:
                        data.enforceInterface(DESCRIPTOR);
                        // Two ints, two strings and the callback binder are consumed in the same
                        // sequence the Proxy wrote them.
                        String downloadExecute = downloadExecute(data.readInt(), data.readInt(), data.readString(), data.readString(), IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(downloadExecute);
                        return true;
                    case 22:
                        data.enforceInterface(DESCRIPTOR);
                        String sqmExecute = sqmExecute(data.readInt(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeString(sqmExecute);
                        return true;
                    case 23:
                        data.enforceInterface(DESCRIPTOR);
                        // A 0 marker passes null through to sqmExecuteNew without reading an
                        // object body.
                        String sqmExecuteNew = sqmExecuteNew(data.readInt() != 0 ? SQMExecuteParameter.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeString(sqmExecuteNew);
                        return true;
                    case 24:
                        data.enforceInterface(DESCRIPTOR);
                        // Both directions carry an optional object: the input is read behind one
                        // marker, and the output is written behind another.
                        RemoteParameter batchSqmExecute = batchSqmExecute(data.readInt() != 0 ? RemoteParameter.CREATOR.createFromParcel(data) : null, data.readString());
                        reply.writeNoException();
                        if (batchSqmExecute != null) {
                            reply.writeInt(1);
                            batchSqmExecute.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 25:
                        data.enforceInterface(DESCRIPTOR);
                        // The int line sits between two strings, so read order matters here as
                        // much as type.
                        log(data.readInt(), data.readString(), data.readString(), data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface(DESCRIPTOR);
                        // command is read into a local first so the presence marker, which follows
                        // it in the data, is read second.
                        int command = data.readInt();
                        if (data.readInt() != 0) {
                            // The object is read only when the marker is nonzero; otherwise the
                            // shared local keeps its null.
                            remoteParameter = RemoteParameter.CREATOR.createFromParcel(data);
                        }
                        String dmpExecute = dmpExecute(command, remoteParameter);
                        reply.writeNoException();
                        reply.writeString(dmpExecute);
                        return true;
                    case 27:
                        data.enforceInterface(DESCRIPTOR);
                        // The player id is read before the marker for the same ordering reason as
                        // in case 26.
                        int screenshotPlayerId = data.readInt();
                        if (data.readInt() != 0) {
                            remoteParameter = RemoteParameter.CREATOR.createFromParcel(data);
                        }
                        String screenshot = screenshot(screenshotPlayerId, remoteParameter);
                        reply.writeNoException();
                        reply.writeString(screenshot);
                        return true;
                    case 28:
                        data.enforceInterface(DESCRIPTOR);
                        int initPreload = initPreload();
                        reply.writeNoException();
                        reply.writeInt(initPreload);
                        return true;
                    case 29:
                        data.enforceInterface(DESCRIPTOR);
                        releasePreload();
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface(DESCRIPTOR);
                        int pauseLoad = pauseLoad();
                        reply.writeNoException();
                        reply.writeInt(pauseLoad);
                        return true;
                    case 31:
                        data.enforceInterface(DESCRIPTOR);
                        int resumeLoad = resumeLoad();
                        reply.writeNoException();
                        reply.writeInt(resumeLoad);
                        return true;
                    case 32:
                        data.enforceInterface(DESCRIPTOR);
                        // The boolean result is written as 1 or 0, which the Proxy reads back as
                        // nonzero equals true.
                        boolean initCache = initCache(data.readString(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(initCache ? 1 : 0);
                        return true;
                    case 33:
                        data.enforceInterface(DESCRIPTOR);
                        // The presence marker and the optional RomCacheInfo are read before mode,
                        // the int that follows them.
                        boolean addURL = addURL(data.readInt() != 0 ? RomCacheInfo.CREATOR.createFromParcel(data) : null, data.readInt());
                        reply.writeNoException();
                        reply.writeInt(addURL ? 1 : 0);
                        return true;
                    case 34:
                        data.enforceInterface(DESCRIPTOR);
                        // Any nonzero int decodes as true, mirroring the Proxy's 1/0 encoding.
                        setURL(data.readString(), data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 35:
                        data.enforceInterface(DESCRIPTOR);
                        // The player id comes first here, unlike in case 34.
                        setURLInternal(data.readInt(), data.readString(), data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 36:
                        data.enforceInterface(DESCRIPTOR);
                        int loadHeight = setLoadHeight(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(loadHeight);
                        return true;
                    case 37:
                        data.enforceInterface(DESCRIPTOR);
                        int loadResolution = setLoadResolution(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(loadResolution);
                        return true;
                    case 38:
                        data.enforceInterface(DESCRIPTOR);
                        clearURL(data.readString(), data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 39:
                        data.enforceInterface(DESCRIPTOR);
                        removeURL(data.readString());
                        reply.writeNoException();
                        return true;
                    case 40:
                        data.enforceInterface(DESCRIPTOR);
                        int cachedSize = getCachedSize(data.readString());
                        reply.writeNoException();
                        reply.writeInt(cachedSize);
                        return true;
                    case 41:
                        data.enforceInterface(DESCRIPTOR);
                        int totalCachedSize = getTotalCachedSize();
                        reply.writeNoException();
                        reply.writeInt(totalCachedSize);
                        return true;
                    case 42:
                        data.enforceInterface(DESCRIPTOR);
                        int cachedURLs = getCachedURLs();
                        reply.writeNoException();
                        reply.writeInt(cachedURLs);
                        return true;
                    case 43:
                        data.enforceInterface(DESCRIPTOR);
                        String metaData = getMetaData(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeString(metaData);
                        return true;
                    case 44:
                        data.enforceInterface(DESCRIPTOR);
                        startCache();
                        reply.writeNoException();
                        return true;
                    case 45:
                        data.enforceInterface(DESCRIPTOR);
                        stopCache();
                        reply.writeNoException();
                        return true;
                    case 46:
                        data.enforceInterface(DESCRIPTOR);
                        removeAllTasks();
                        reply.writeNoException();
                        return true;
                    case 47:
                        data.enforceInterface(DESCRIPTOR);
                        removeAllCache();
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface(DESCRIPTOR);
                        removeCache(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 49:
                        data.enforceInterface(DESCRIPTOR);
                        // playerId is captured before the presence marker so the reads stay in
                        // write order.
                        int preparePlayerId = data.readInt();
                        if (data.readInt() != 0) {
                            remoteParameter = RemoteParameter.CREATOR.createFromParcel(data);
                        }
                        int prepareRecording = prepareRecording(preparePlayerId, remoteParameter);
                        reply.writeNoException();
                        reply.writeInt(prepareRecording);
                        return true;
                    case 50:
                        data.enforceInterface(DESCRIPTOR);
                        cancelPrepareRecording(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 51:
                        data.enforceInterface(DESCRIPTOR);
                        // The same split read as case 49: first the id, then the marker, then the
                        // optional body.
                        int recordingPlayerId = data.readInt();
                        if (data.readInt() != 0) {
                            remoteParameter = RemoteParameter.CREATOR.createFromParcel(data);
                        }
                        int startRecording = startRecording(recordingPlayerId, remoteParameter);
                        reply.writeNoException();
                        reply.writeInt(startRecording);
                        return true;
                    case 52:
                        data.enforceInterface(DESCRIPTOR);
                        cancelRecording(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 53:
                        data.enforceInterface(DESCRIPTOR);
                        int registerPlugin = registerPlugin(data.readString(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(registerPlugin);
                        return true;
                    case 54:
                        data.enforceInterface(DESCRIPTOR);
                        int installPluginNotify = installPluginNotify(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(installPluginNotify);
                        return true;
                    case 55:
                        data.enforceInterface(DESCRIPTOR);
                        int verifyPluginNotify = verifyPluginNotify(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(verifyPluginNotify);
                        return true;
                    case 56:
                        data.enforceInterface(DESCRIPTOR);
                        int upgradePluginNotifyNative = upgradePluginNotifyNative(data.readString());
                        reply.writeNoException();
                        reply.writeInt(upgradePluginNotifyNative);
                        return true;
                    case 57:
                        data.enforceInterface(DESCRIPTOR);
                        releasePlugin();
                        reply.writeNoException();
                        return true;
                    case 58:
                        data.enforceInterface(DESCRIPTOR);
                        // The plugin callback binder is wrapped through IPluginCallback's Stub
                        // before use.
                        pluginInit(IPluginCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 59:
                        data.enforceInterface(DESCRIPTOR);
                        // createStringArrayList builds a new list from the data, matching the
                        // Proxy's writeStringList.
                        setFullPluginName(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case 60:
                        data.enforceInterface(DESCRIPTOR);
                        setErrorCode(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 61:
                        data.enforceInterface(DESCRIPTOR);
                        // The class loader of the concrete Stub subclass is used to rebuild map
                        // values that need a class lookup.
                        setPluginRegister(data.readHashMap(getClass().getClassLoader()));
                        reply.writeNoException();
                        return true;
                    case 62:
                        data.enforceInterface(DESCRIPTOR);
                        // The map is read the same way as in case 61.
                        setPluginFailure(data.readHashMap(getClass().getClassLoader()));
                        reply.writeNoException();
                        return true;
                    case 63:
                        data.enforceInterface(DESCRIPTOR);
                        setWirelessData(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 64:
                        data.enforceInterface(DESCRIPTOR);
                        updatePluginStatus(data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 65:
                        data.enforceInterface(DESCRIPTOR);
                        // The preload callback binder is wrapped through IPreloadCallback's Stub
                        // before use.
                        setPreloadCallback(IPreloadCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's own handling, whose false result lets the
                        // Proxy fall back to the default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replies with the descriptor alone; no exception marker is written for this code.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side of the interface. Each call becomes one synchronous transaction over
         * mRemote, and only when that transaction goes unhandled does it fall back to the
         * process-wide sDefaultImpl.
         */
        public static class Proxy implements IRegistMediaPlay {
            /**
             * Fallback shared by every Proxy in the process. It is null until setDefaultImpl
             * succeeds, and while null, unhandled transactions still read the reply instead of
             * delegating.
             */
            public static IRegistMediaPlay sDefaultImpl;
            /**
             * Remote binder that every call is sent through; it is fixed at construction.
             */
            private IBinder mRemote;

            /**
             * Keeps the binder as given. asInterface passes a non-null binder, because it returns
             * early on null.
             */
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, not this wrapper, so passing this Proxy into another call
             * sends the original remote object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Exposes the same token that each request carries in its first field.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Every Proxy method follows this pattern: take two pooled Parcels, write the token
             * and arguments, call transact with flags 0 so the call waits for the reply, then call
             * readException, which rethrows an exception reported by the serving side, before
             * reading the result. Both Parcels go back to the pool in finally.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int createMediaPlayer(String name, int type, String config, IMediaPlayCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(type);
                    data.writeString(config);
                    // A null callBack is sent as a null binder rather than causing a
                    // NullPointerException here.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    // The reply is read when the remote handled the code, or when there is no
                    // fallback to try. For example, transact returning false with sDefaultImpl set
                    // skips the reply and delegates; with sDefaultImpl null, the reply is read
                    // anyway.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The int is read inside try, so it is taken before finally recycles the
                        // reply.
                        return reply.readInt();
                    }
                    // Fallback path: the same arguments, including the original callBack object,
                    // go straight to the registered default implementation.
                    int createMediaPlayer = Stub.getDefaultImpl().createMediaPlayer(name, type, config, callBack);
                    return createMediaPlayer;
                } finally {
                    // Recycling returns both Parcels to the pool; neither may be touched after
                    // this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId and url for transaction 2; with no result, a handled call only
             * checks the reply for a remote exception.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setMediaUrl(int playerId, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeString(url);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setMediaUrl(playerId, url);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the array as a whole with writeStringArray under transaction 3; the fallback
             * receives the same array reference, not a copy.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setMediaUrlArray(int playerId, String[] urls) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeStringArray(urls);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setMediaUrlArray(playerId, urls);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes a separate presence marker for each of surface and rect, so the serving side
             * can tell which of the two is missing.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setSurfaceSize(int playerId, Surface surface, Rect rect, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    // A non-null Surface is written as 1 followed by its own parcel form with
                    // flags 0, and a null one as a lone 0.
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (rect != null) {
                        data.writeInt(1);
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // mode comes after both optional objects, and onTransact reads it last.
                    data.writeInt(mode);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setSurfaceSize(playerId, surface, rect, mode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 5 and waits for the reply before returning.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void release(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().release(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same two-way transaction as release, only with code 6, so this call also
             * blocks until the serving side replies.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void releaseAsync(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().releaseAsync(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 7; a remote exception surfaces here through
             * readException.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void prepare(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().prepare(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 8 with the usual fallback to sDefaultImpl when the
             * code goes unhandled.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void start(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().start(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 9.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void pause(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pause(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 10.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void stop(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stop(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 11.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void reset(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().reset(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId, position and mode in that order for transaction 12; swapping two of
             * them would not be caught, since all three are ints.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void seek(int playerId, int position, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(position);
                    data.writeInt(mode);
                    if (this.mRemote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().seek(playerId, position, mode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends playerId under transaction 13.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void suspend(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().suspend(playerId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId, then mode, for transaction 14.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void resume(int playerId, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(mode);
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().resume(playerId, mode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The Rect is optional: it is preceded by 1 when present and replaced by a lone 0 when
             * null.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void redrawSurface(int playerId, Rect rect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (rect != null) {
                        data.writeInt(1);
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().redrawSurface(playerId, rect);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId and bitrate, then reads one int back for transaction 16; the
             * fallback's value is returned unchanged.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int getVideoHeightByBitrate(int playerId, int bitrate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(bitrate);
                    if (this.mRemote.transact(16, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int videoHeightByBitrate = Stub.getDefaultImpl().getVideoHeightByBitrate(playerId, bitrate);
                    return videoHeightByBitrate;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Has the same shape as the height query, but uses transaction 17.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int getVideoWidthByBitrate(int playerId, int bitrate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(bitrate);
                    if (this.mRemote.transact(17, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int videoWidthByBitrate = Stub.getDefaultImpl().getVideoWidthByBitrate(playerId, bitrate);
                    return videoWidthByBitrate;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId, key and the optional parameter; the int read after readException is
             * the call's result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int setParameter(int playerId, int key, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(key);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int setParameterResult = Stub.getDefaultImpl().setParameter(playerId, key, remoteParameter);
                    return setParameterResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The result starts as null and is filled in only when the reply's marker is nonzero,
             * so a lone 0 marker from the serving side gives null to the caller.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public RemoteParameter getParameter(int playerId, int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                RemoteParameter result = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(key);
                    if (this.mRemote.transact(19, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A marker of 1 makes RemoteParameter.CREATOR read the object from the
                        // reply; 0 skips the read.
                        if (reply.readInt() != 0) {
                            result = RemoteParameter.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    }
                    RemoteParameter parameter = Stub.getDefaultImpl().getParameter(playerId, key);
                    return parameter;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the callback binder under transaction 20 and returns the string from the
             * reply, or the fallback's string.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String downloadInit(IDownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String downloadInit = Stub.getDefaultImpl().downloadInit(callback);
                    return downloadInit;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes command, type, arg1, arg2 and the callback binder for transaction 21; a null
             * callback becomes a null binder.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String downloadExecute(int command, int type, String arg1, String arg2, IDownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(command);
                    data.writeInt(type);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(21, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String downloadExecute = Stub.getDefaultImpl().downloadExecute(command, type, arg1, arg2, callback);
                    return downloadExecute;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes two ints and two strings for transaction 22 and returns the reply string.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String sqmExecute(int command, int type, String arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(command);
                    data.writeInt(type);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    if (this.mRemote.transact(22, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String sqmExecute = Stub.getDefaultImpl().sqmExecute(command, type, arg1, arg2);
                    return sqmExecute;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The single argument is optional: a null sqmExecuteParameter is sent as a 0 marker
             * with no body.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String sqmExecuteNew(SQMExecuteParameter sqmExecuteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sqmExecuteParameter != null) {
                        data.writeInt(1);
                        sqmExecuteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String sqmExecuteNew = Stub.getDefaultImpl().sqmExecuteNew(sqmExecuteParameter);
                    return sqmExecuteNew;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The optional input, then extra, go out; the optional output comes back behind its
             * own marker, and the result stays null when that marker is 0.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public RemoteParameter batchSqmExecute(RemoteParameter remoteParameter, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                RemoteParameter result = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(extra);
                    if (this.mRemote.transact(24, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = RemoteParameter.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    }
                    RemoteParameter batchSqmExecute = Stub.getDefaultImpl().batchSqmExecute(remoteParameter, extra);
                    return batchSqmExecute;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes five fields for transaction 25 in the fixed order level, tag, file, line,
             * message, which onTransact reads in the same sequence.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void log(int level, String tag, String file, int line, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(level);
                    data.writeString(tag);
                    data.writeString(file);
                    data.writeInt(line);
                    data.writeString(message);
                    if (this.mRemote.transact(25, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().log(level, tag, file, line, message);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The command int goes first, then the optional parameter behind its marker, and a
             * string comes back.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String dmpExecute(int command, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(command);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(26, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String dmpExecute = Stub.getDefaultImpl().dmpExecute(command, remoteParameter);
                    return dmpExecute;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * playerId goes before the optional parameter, matching the split read in onTransact
             * case 27.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String screenshot(int playerId, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(27, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String screenshot = Stub.getDefaultImpl().screenshot(playerId, remoteParameter);
                    return screenshot;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 28 carries only the token; the int after the exception marker is
             * returned.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int initPreload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(28, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int initPreload = Stub.getDefaultImpl().initPreload();
                    return initPreload;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 29 carries only the token and expects only the exception marker back.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void releasePreload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(29, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().releasePreload();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 30 has no arguments; it returns the reply int, or the fallback's int
             * when the code goes unhandled.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int pauseLoad() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(30, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int pauseLoad = Stub.getDefaultImpl().pauseLoad();
                    return pauseLoad;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 31 has no arguments and returns an int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int resumeLoad() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(31, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int resumeLoad = Stub.getDefaultImpl().resumeLoad();
                    return resumeLoad;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean comes back as an int, and reply.readInt() != 0 decodes it, so 0 gives
             * false and 1 or 7 gives true.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public boolean initCache(String path, int arg1, int arg2, int arg3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    data.writeInt(arg3);
                    if (this.mRemote.transact(32, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    boolean initCache = Stub.getDefaultImpl().initCache(path, arg1, arg2, arg3);
                    return initCache;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The optional RomCacheInfo goes out behind a marker, followed by mode, under
             * transaction 33.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public boolean addURL(RomCacheInfo romCacheInfo, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The result starts as true and is switched to false only when the reply int is 0;
                // for example 0 gives false, while 1 or 5 give true.
                boolean result = true;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (romCacheInfo != null) {
                        data.writeInt(1);
                        romCacheInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(mode);
                    if (this.mRemote.transact(33, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    boolean addURL = Stub.getDefaultImpl().addURL(romCacheInfo, mode);
                    return addURL;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * flag is written as 1 or 0 after the two strings, for transaction 34.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setURL(String url, String extra, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(extra);
                    data.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(34, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setURL(url, extra, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * playerId precedes the same three fields that setURL sends; the code is 35.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setURLInternal(int playerId, String url, String extra, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeString(url);
                    data.writeString(extra);
                    data.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(35, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setURLInternal(playerId, url, extra, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one int and reads one int back for transaction 36.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int setLoadHeight(int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(height);
                    if (this.mRemote.transact(36, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int loadHeight = Stub.getDefaultImpl().setLoadHeight(height);
                    return loadHeight;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes width then height for transaction 37 and returns the reply int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int setLoadResolution(int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(width);
                    data.writeInt(height);
                    if (this.mRemote.transact(37, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int loadResolution = Stub.getDefaultImpl().setLoadResolution(width, height);
                    return loadResolution;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shares setURL's layout of two strings and a 1/0 flag, but is sent under transaction
             * 38.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void clearURL(String url, String extra, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(extra);
                    data.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(38, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearURL(url, extra, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one string under transaction 39.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void removeURL(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    if (this.mRemote.transact(39, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeURL(url);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends url under transaction 40 and returns the int read from the reply.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int getCachedSize(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    if (this.mRemote.transact(40, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int cachedSize = Stub.getDefaultImpl().getCachedSize(url);
                    return cachedSize;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 41 has no arguments and returns an int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int getTotalCachedSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(41, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int totalCachedSize = Stub.getDefaultImpl().getTotalCachedSize();
                    return totalCachedSize;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 42 has no arguments and returns an int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int getCachedURLs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(42, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int cachedURLs = Stub.getDefaultImpl().getCachedURLs();
                    return cachedURLs;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes url then key for transaction 43 and returns the reply string.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public String getMetaData(String url, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(key);
                    if (this.mRemote.transact(43, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    String metaData = Stub.getDefaultImpl().getMetaData(url, key);
                    return metaData;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 44 has no arguments and no result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void startCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(44, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().startCache();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 45 has no arguments and no result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void stopCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(45, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stopCache();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 46 has no arguments and no result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void removeAllTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(46, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeAllTasks();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 47 has no arguments and no result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void removeAllCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(47, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeAllCache();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes url then key for transaction 48.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void removeCache(String url, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(key);
                    if (this.mRemote.transact(48, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeCache(url, key);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * playerId is followed by the optional parameter for transaction 49, and an int result
             * comes back.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int prepareRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(49, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int prepareRecording = Stub.getDefaultImpl().prepareRecording(playerId, remoteParameter);
                    return prepareRecording;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId and recordId for transaction 50.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void cancelPrepareRecording(int playerId, int recordId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(recordId);
                    if (this.mRemote.transact(50, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelPrepareRecording(playerId, recordId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Has the same layout as prepareRecording, but the code is 51.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int startRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    if (remoteParameter != null) {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(51, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int startRecording = Stub.getDefaultImpl().startRecording(playerId, remoteParameter);
                    return startRecording;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes playerId and recordId for transaction 52.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void cancelRecording(int playerId, int recordId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(playerId);
                    data.writeInt(recordId);
                    if (this.mRemote.transact(52, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelRecording(playerId, recordId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes pluginName and two ints for transaction 53 and returns the reply int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int registerPlugin(String pluginName, int arg1, int arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    if (this.mRemote.transact(53, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int registerPlugin = Stub.getDefaultImpl().registerPlugin(pluginName, arg1, arg2);
                    return registerPlugin;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes pluginName and result for transaction 54 and returns the reply int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int installPluginNotify(String pluginName, int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeInt(result);
                    if (this.mRemote.transact(54, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int installPluginNotify = Stub.getDefaultImpl().installPluginNotify(pluginName, result);
                    return installPluginNotify;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes three strings for transaction 55 and returns the reply int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int verifyPluginNotify(String pluginName, String arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    if (this.mRemote.transact(55, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int verifyPluginNotify = Stub.getDefaultImpl().verifyPluginNotify(pluginName, arg1, arg2);
                    return verifyPluginNotify;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one string under transaction 56 and returns an int.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public int upgradePluginNotifyNative(String pluginName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    if (this.mRemote.transact(56, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int upgradePluginNotifyNative = Stub.getDefaultImpl().upgradePluginNotifyNative(pluginName);
                    return upgradePluginNotifyNative;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 57 has no arguments and no result.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void releasePlugin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(57, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().releasePlugin();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the plugin callback's binder, or a null binder for a null callback, under
             * transaction 58.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void pluginInit(IPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(58, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pluginInit(callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The list is serialised with writeStringList, and the fallback path receives the
             * caller's own list object.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setFullPluginName(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStringList(list);
                    if (this.mRemote.transact(59, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setFullPluginName(list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes pluginName then errorCode for transaction 60.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setErrorCode(String pluginName, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeInt(errorCode);
                    if (this.mRemote.transact(60, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setErrorCode(pluginName, errorCode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeMap serialises every entry, so each key and value must be writable by Parcel.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setPluginRegister(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeMap(map);
                    if (this.mRemote.transact(61, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPluginRegister(map);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same map encoding as setPluginRegister, but under transaction 62.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setPluginFailure(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeMap(map);
                    if (this.mRemote.transact(62, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPluginFailure(map);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes four ints in order for transaction 63.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setWirelessData(int arg1, int arg2, int arg3, int arg4) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    data.writeInt(arg3);
                    data.writeInt(arg4);
                    if (this.mRemote.transact(63, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setWirelessData(arg1, arg2, arg3, arg4);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * enabled is written as 1 or 0 after pluginName, for transaction 64.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void updatePluginStatus(String pluginName, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(64, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updatePluginStatus(pluginName, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the preload callback's binder under transaction 65.
             */
            @Override // com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay
            public void setPreloadCallback(IPreloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(65, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPreloadCallback(callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the fallback that Proxy methods use when a transaction goes unhandled; it is
         * null until setDefaultImpl succeeds.
         */
        public static IRegistMediaPlay getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts the first non-null implementation only. Starting empty, a call with impl A
         * returns true, a later call with impl B returns false and A stays, and a call with null
         * returns false without changing anything.
         */
        public static boolean setDefaultImpl(IRegistMediaPlay impl) {
            // A slot that is already filled, or a null argument, leaves sDefaultImpl as it is.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }
    }

    /**
     * Implementation whose methods ignore their arguments and return 0, false or null, or simply
     * return. As a member of an interface it is implicitly public and static, so it can be created
     * without an instance of anything else.
     */
    class Default implements IRegistMediaPlay {
        /**
         * Always answers false, which a caller cannot tell apart from a rejected add.
         */
        @Override
        public boolean addURL(RomCacheInfo romCacheInfo, int mode) throws RemoteException {
            return false;
        }

        /**
         * Returns null instead of a binder, so this object cannot be sent across processes; it
         * only serves in-process callers, such as the fallback slot.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Returns null, which matches the empty result a remote side can send behind a 0 marker.
         */
        @Override
        public RemoteParameter batchSqmExecute(RemoteParameter remoteParameter, String extra) throws RemoteException {
            return null;
        }

        @Override
        public void cancelPrepareRecording(int playerId, int recordId) throws RemoteException {
        }

        @Override
        public void cancelRecording(int playerId, int recordId) throws RemoteException {
        }

        @Override
        public void clearURL(String url, String extra, boolean flag) throws RemoteException {
        }

        /**
         * Returns 0 as the player id.
         */
        @Override
        public int createMediaPlayer(String name, int type, String config, IMediaPlayCallBack callBack) throws RemoteException {
            return 0;
        }

        /**
         * Returns null in place of a string result.
         */
        @Override
        public String dmpExecute(int command, RemoteParameter remoteParameter) throws RemoteException {
            return null;
        }

        @Override
        public String downloadExecute(int command, int type, String arg1, String arg2, IDownloadCallback callback) throws RemoteException {
            return null;
        }

        @Override
        public String downloadInit(IDownloadCallback callback) throws RemoteException {
            return null;
        }

        @Override
        public int getCachedSize(String url) throws RemoteException {
            return 0;
        }

        @Override
        public int getCachedURLs() throws RemoteException {
            return 0;
        }

        @Override
        public String getMetaData(String url, String key) throws RemoteException {
            return null;
        }

        /**
         * Returns null, the same value a Proxy yields when the reply marker is 0.
         */
        @Override
        public RemoteParameter getParameter(int playerId, int key) throws RemoteException {
            return null;
        }

        @Override
        public int getTotalCachedSize() throws RemoteException {
            return 0;
        }

        @Override
        public int getVideoHeightByBitrate(int playerId, int bitrate) throws RemoteException {
            return 0;
        }

        @Override
        public int getVideoWidthByBitrate(int playerId, int bitrate) throws RemoteException {
            return 0;
        }

        /**
         * Always reports false.
         */
        @Override
        public boolean initCache(String path, int arg1, int arg2, int arg3) throws RemoteException {
            return false;
        }

        /**
         * Returns 0 with no side effects.
         */
        @Override
        public int initPreload() throws RemoteException {
            return 0;
        }

        @Override
        public int installPluginNotify(String pluginName, int result) throws RemoteException {
            return 0;
        }

        @Override
        public void log(int level, String tag, String file, int line, String message) throws RemoteException {
        }

        @Override
        public void pause(int playerId) throws RemoteException {
        }

        @Override
        public int pauseLoad() throws RemoteException {
            return 0;
        }

        @Override
        public void pluginInit(IPluginCallback callback) throws RemoteException {
        }

        @Override
        public void prepare(int playerId) throws RemoteException {
        }

        /**
         * Returns 0 without touching the parameter.
         */
        @Override
        public int prepareRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException {
            return 0;
        }

        @Override
        public void redrawSurface(int playerId, Rect rect) throws RemoteException {
        }

        @Override
        public int registerPlugin(String pluginName, int arg1, int arg2) throws RemoteException {
            return 0;
        }

        @Override
        public void release(int playerId) throws RemoteException {
        }

        @Override
        public void releaseAsync(int playerId) throws RemoteException {
        }

        @Override
        public void releasePlugin() throws RemoteException {
        }

        @Override
        public void releasePreload() throws RemoteException {
        }

        @Override
        public void removeAllCache() throws RemoteException {
        }

        @Override
        public void removeAllTasks() throws RemoteException {
        }

        @Override
        public void removeCache(String url, String key) throws RemoteException {
        }

        @Override
        public void removeURL(String url) throws RemoteException {
        }

        @Override
        public void reset(int playerId) throws RemoteException {
        }

        @Override
        public void resume(int playerId, int mode) throws RemoteException {
        }

        @Override
        public int resumeLoad() throws RemoteException {
            return 0;
        }

        @Override
        public String screenshot(int playerId, RemoteParameter remoteParameter) throws RemoteException {
            return null;
        }

        @Override
        public void seek(int playerId, int position, int mode) throws RemoteException {
        }

        @Override
        public void setErrorCode(String pluginName, int errorCode) throws RemoteException {
        }

        @Override
        public void setFullPluginName(List<String> list) throws RemoteException {
        }

        @Override
        public int setLoadHeight(int height) throws RemoteException {
            return 0;
        }

        @Override
        public int setLoadResolution(int width, int height) throws RemoteException {
            return 0;
        }

        @Override
        public void setMediaUrl(int playerId, String url) throws RemoteException {
        }

        @Override
        public void setMediaUrlArray(int playerId, String[] urls) throws RemoteException {
        }

        /**
         * Returns 0 and ignores the parameter object.
         */
        @Override
        public int setParameter(int playerId, int key, RemoteParameter remoteParameter) throws RemoteException {
            return 0;
        }

        @Override
        public void setPluginFailure(Map map) throws RemoteException {
        }

        @Override
        public void setPluginRegister(Map map) throws RemoteException {
        }

        @Override
        public void setPreloadCallback(IPreloadCallback callback) throws RemoteException {
        }

        @Override
        public void setSurfaceSize(int playerId, Surface surface, Rect rect, int mode) throws RemoteException {
        }

        @Override
        public void setURL(String url, String extra, boolean flag) throws RemoteException {
        }

        @Override
        public void setURLInternal(int playerId, String url, String extra, boolean flag) throws RemoteException {
        }

        @Override
        public void setWirelessData(int arg1, int arg2, int arg3, int arg4) throws RemoteException {
        }

        @Override
        public String sqmExecute(int command, int type, String arg1, String arg2) throws RemoteException {
            return null;
        }

        /**
         * Returns null for any argument, including null.
         */
        @Override
        public String sqmExecuteNew(SQMExecuteParameter sqmExecuteParameter) throws RemoteException {
            return null;
        }

        @Override
        public void start(int playerId) throws RemoteException {
        }

        @Override
        public void startCache() throws RemoteException {
        }

        /**
         * Returns 0 regardless of playerId or parameter.
         */
        @Override
        public int startRecording(int playerId, RemoteParameter remoteParameter) throws RemoteException {
            return 0;
        }

        @Override
        public void stop(int playerId) throws RemoteException {
        }

        @Override
        public void stopCache() throws RemoteException {
        }

        @Override
        public void suspend(int playerId) throws RemoteException {
        }

        @Override
        public void updatePluginStatus(String pluginName, boolean enabled) throws RemoteException {
        }

        @Override
        public int upgradePluginNotifyNative(String pluginName) throws RemoteException {
            return 0;
        }

        /**
         * Returns 0 for any plugin name and arguments.
         */
        @Override
        public int verifyPluginNotify(String pluginName, String arg1, String arg2) throws RemoteException {
            return 0;
        }
    }
}
