/*
 * Reads media information about one data source through a native library handle, with
 * MediaExtractor and MediaStore used for track lists and preview images. The constructor creates
 * the native context when the library is loaded. One of the init overloads must then set the
 * source, either as a path given to the native layer or as a descriptor opened from a content Uri,
 * and it remembers which of the two was used. Metadata, frame and track getters query that context
 * and return defaults such as 0, -1, null or an empty array when the library is absent or, for
 * most getters, after release. release stops and finalizes the native context.
 */
package com.huawei.wisevideo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.PermissionChecker;

import com.huawei.wisevideo.entity.BmpFrameParam;
import com.huawei.wisevideo.entity.HdrVideoType;
import com.huawei.wisevideo.entity.TrackInfo;
import com.huawei.wisevideo.entity.TrackType;
import com.huawei.wisevideo.util.common.IoUtils;
import com.huawei.wisevideo.util.common.LibraryStatus;
import com.huawei.wisevideo.util.common.TrackUtils;
import com.huawei.wisevideo.util.common.UriConverter;
import com.huawei.wisevideo.util.log.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
* This class can be used to get information about the video file or video stream uri
*
*
*/
public class VideoInfoUtil {

    /**
    * fraction of the duration used as the latest time position when seeking to a frame
    */
    private static final double DURATION_SCALE = 0.95;

    /**
     * Multiplier applied in getFrameAtTime to the clamped time just before the native call; for
     * example, a clamped time of 1000 is passed as 1000000.
     */
    private static final int SECONDS_UNIT = 1000;

    /**
     * Used to open descriptors for content Uris, to resolve shared Uris, and for the MediaStore
     * permission check and query; when it is null, getMediaStoreThumbnail returns null at once.
     */
    private Context mContext;

    /**
     * Resolves shared Uris to paths and opens their descriptors. release sets it to null, after
     * which init skips path resolution and videoInfoProcessFd only logs.
     */
    private UriConverter mSharedUriCvter;

    private static final String TAG = "VideoInfoUtil";

    /**
     * Set to true by release and never cleared in this class, so every getter gated by
     * isFFVPlayerRunning returns its default from then on.
     */
    private boolean mIsStoped = false;

    private static final String ERR_LIB_NOT_LOAD = "library has not been loaded";

    /**
     * Source remembered for the MediaExtractor track path. init clears both this and mFileUri,
     * then sets one of them only after the native layer has accepted the source; an empty path
     * means the Uri is used instead.
     */
    private String mFilePath = "";

    /**
     * Content Uri remembered when init took the descriptor route; null when a path was used or no
     * init has completed.
     */
    private Uri mFileUri = null;

    // ///////////////////////////////////////////////////
    // / native context, used by native code
    // ///////////////////////////////////////////////////
    private long mNativeContext;

    // ///////////////////////////////////////////////////
    // / Initializes the native library for this class.
    // ///////////////////////////////////////////////////
    private static native void native_init(String classPath);

    /**
     * The native context is only set up when the library is loaded; otherwise only a warning is
     * logged and mNativeContext keeps its default. The weak reference is what native code hands
     * back to postEventFromNative.
     */
    public VideoInfoUtil(Context context) {
        mContext = context;
        mSharedUriCvter = new UriConverter();
        if (isLibLoaded()) {
            mServiceType = 2;
            native_setup(mServiceType, new WeakReference(this));
        } else {
            Logger.w(TAG, ERR_LIB_NOT_LOAD);
        }
    }

    /**
    * Disconnects the VideoInfo, Releases resources related to VideoInfo.
    */
    public synchronized void release() throws IllegalStateException {
        Logger.i(TAG, "release");
        // Only the first call while the library is loaded reaches native code. mIsStoped is raised
        // before native_stop, so gated getters stop using the context, and a second release sees
        // isFFVPlayerRunning as false and only logs. Stop always runs before finalize.
        if (isFFVPlayerRunning()) {
            mIsStoped = true;
            native_stop(mNativeContext);
            Logger.w(TAG, "release()/native_stop end.");
            native_finalize(mNativeContext);
            mSharedUriCvter = null;
            Logger.w(TAG, "release()/native_finalize end.");
        } else {
            Logger.w(TAG, "release()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Uses engine 2, the native track list.
     */
    @Deprecated
    public synchronized TrackInfo[] getTrackInfo(TrackType type) {
        return getTrackInfo(type, 2);
    }

    /**
    * Return Track Info
    *
    * @param type
    *            - type of tracks that need to be returned
    * @param engine
    *            - 0 to read the tracks with MediaExtractor, 2 to read them natively
    * @return - Track Info
    */
    public synchronized TrackInfo[] getTrackInfo(TrackType type, int engine) {
        // Each fallback path in this method returns an empty array rather than null.
        if (!isLibLoaded()) {
            Logger.w(TAG, "getTrackInfo()/" + ERR_LIB_NOT_LOAD);
            return new TrackInfo[0];
        }
        String jsonInfo;
        switch (type) {
            case AUDIO_TYPE:
            case VIDEO_TYPE:
            case ALL_TYPE:
                // Engine 0 builds the JSON with MediaExtractor from the stored path or Uri, so an
                // init call must have completed first. Any engine value other than 0 or 2 breaks
                // out to the empty result without reading jsonInfo.
                if (engine == 0) {
                    jsonInfo = getMediaExtractorTrackInfo();
                } else if (engine == 2) {
                    jsonInfo = native_getTrackInfo(mNativeContext);
                } else {
                    Logger.i(TAG, "getTrackInfo() invalid engine input");
                    break;
                }
                // The JSON is parsed and filtered by the requested type. Empty JSON, such as the
                // empty text from a failed extractor setup, falls through to the empty array.
                if (!TrackUtils.isEmpty(jsonInfo)) {
                    return TrackUtils.parse(jsonInfo, type);
                }
                break;
            case SUBTITLE_TYPE:
                Logger.i(TAG, "not support get subtitle");
                return new TrackInfo[0];
            default:
                break;
        }
        return new TrackInfo[0];
    }

    /**
     * Prefers the stored path when one is set and uses the Uri otherwise; returns empty text when
     * neither exists or the source cannot be opened.
     */
    private String getMediaExtractorTrackInfo() {
        if (TrackUtils.isEmpty(mFilePath) && mFileUri == null) {
            Logger.w(TAG, "getTrackInfo() no valid path or uri");
            return "";
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        AssetFileDescriptor afd = null;
        try {
            if (TrackUtils.isEmpty(mFilePath)) {
                // The descriptor is closed in the finally block after setDataSource has run, on
                // success and on failure alike.
                afd = mSharedUriCvter.openDescriptor(mContext, mFileUri);
                FileDescriptor fd = afd.getFileDescriptor();
                // An invalid descriptor releases the extractor and returns empty text; the finally
                // block still closes the descriptor.
                if (!fd.valid()) {
                    Logger.w(TAG, "getTrackInfo() invalid FileDescriptor");
                    mediaExtractor.release();
                    return "";
                }
                mediaExtractor.setDataSource(fd);
            } else {
                mediaExtractor.setDataSource(mFilePath);
            }
        } catch (IOException e) {
            // The extractor is released here because the release after the loop below is skipped
            // on this early return.
            Logger.w(TAG, "getTrackInfo() error MediaExtractor.setDataSource");
            mediaExtractor.release();
            return "";
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    Logger.w(TAG, "getTrackInfo() close descriptor failed");
                }
            }
        }
        // Builds a JSON array by hand, with one object per video or audio track, keyed by the
        // extractor's own track index. The index is written as a string and the type as a number
        // (1 video, 2 audio). For example, tracks video, text, audio with language eng give
        // [{"index":"0", "type":1, "language":""},{"index":"2", "type":2, "language":"eng"}]; only
        // audio tracks carry a language.
        StringBuffer infoJson = new StringBuffer();
        infoJson.append("[");
        boolean isFirstTrack = true;
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            int type;
            String lang = "";
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                type = 1;
            } else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                type = 2;
                lang = format.getString(MediaFormat.KEY_LANGUAGE);
            } else {
                continue;
            }
            // A comma goes before every written object except the first, so skipped tracks never
            // leave a stray comma.
            if (isFirstTrack) {
                isFirstTrack = false;
            } else {
                infoJson.append(",");
            }
            infoJson.append("{\"index\":\"").append(i).append("\", \"type\":").append(type)
                .append(", \"language\":\"").append(lang).append("\"}");
        }
        infoJson.append("]");
        String trackInfo = infoJson.toString();
        // Released only after every format has been read, since getTrackFormat needs the extractor
        // open.
        mediaExtractor.release();
        return trackInfo;
    }

    /**
        * Gets the current video duration.
    */
    public synchronized long getDuration() {
        // Returns 0 when the library is absent, after release, or when the native call throws.
        // getFrameAtTime treats that 0 as the duration and so clamps every time to 0.
        if (isFFVPlayerRunning()) {
            try {
                return native_getDuration(mNativeContext);
            } catch (Exception e) {
                Logger.e(TAG, "getDuration", e);
            }
        } else {
            Logger.w(TAG, "getDuration()/" + ERR_LIB_NOT_LOAD + " or mIsStoped=" + mIsStoped);
        }
        return 0;

    }

    /**
    * set the data source uri to use.
    *
    * @param uri
    *            the uri of the video
    */
    public void init(Uri uri) throws IOException, IllegalArgumentException, IllegalStateException {
        Logger.d(TAG, "uri:" + uri);
        // Defaults the decode type passed to the native layer to 1, as the String overload does.
        init(uri, 1);
    }

    /**
    * set the data source uri to use; a null uri is ignored.
    *
    * @param uri
    *            the uri of the video
    * @param serviceType
    *            the decode type passed to the native layer
    */
    public void init(Uri uri, int serviceType)
        throws IOException, IllegalArgumentException, IllegalStateException {
        Logger.d(TAG, "uri:" + uri + "decodeType:" + serviceType);
        // A null Uri returns silently, leaving the previous source and the remembered path or Uri
        // untouched.
        if (uri == null) {
            return;
        }
        init(uri.toString(), serviceType);
    }

    /**
    * set the data source (file-path or http/rtsp URL) to use.
    *
    * @param filePath
    *            the path of the file, or the http/rtsp URL of the stream you
    *            want to play
    */
    public void init(final String filePath)  throws IOException, IllegalArgumentException,
        IllegalStateException {
        Logger.d(TAG, "filePath:" + filePath);
        init(filePath, 1);
    }

    /**
    * set the data source (file-path or http/rtsp URL) to use.
    *
    * @param filePath
    *            the path of the file, or the http/rtsp URL of the stream you
    *            want to play
    * @param serviceType
    *            the decode type passed to the native layer
    */
    public void init(final String filePath, final int serviceType)
        throws IOException, IllegalArgumentException, IllegalStateException {
            // Unlike the getters, a missing library is an error here. Otherwise both remembered
            // sources are cleared first, so if the native call below throws, neither is set.
            if (!isLibLoaded()) {
                Logger.w(TAG, "init/" + ERR_LIB_NOT_LOAD);
                throw new IllegalStateException(ERR_LIB_NOT_LOAD);
            } else {
                mFilePath = "";
                mFileUri = null;
            }
            Logger.d(TAG, "filePath:" + filePath + "decodeType:" + serviceType);
            // Uri.parse also accepts a plain path. Only Uris that the converter reports as shared
            // are rewritten to a local path, and a SecurityException from that step is rethrown as
            // IllegalStateException.
            Uri uri = Uri.parse(filePath);
            String targetFilePath = filePath;
            // After release the converter is null, so the string goes on unchanged.
            if (mSharedUriCvter != null) {
                if (mSharedUriCvter.isSharedUri(uri)) {
                    try {
                        targetFilePath = mSharedUriCvter.resolvePath(mContext, uri, false);
                    } catch (SecurityException e) {
                        Logger.d(TAG, "SecurityException:" + e.getMessage());
                        throw new IllegalStateException(e.getMessage());
                    }
                }
            }
            // An empty result, whether from resolution or from an empty input, sends the source in
            // as a descriptor and remembers the Uri. Otherwise the path, resolved or not, is
            // passed and remembered. Each remembering step runs only after its native call
            // returned without throwing.
            if (targetFilePath.isEmpty()) {
                videoInfoProcessFd(mContext, uri, serviceType);
                mFileUri = uri;
            } else {
                native_setDataSource(mNativeContext, targetFilePath, serviceType);
                mFilePath = targetFilePath;
            }
            Logger.d(TAG, "videoInfo setDataSource:" + targetFilePath);
    }

    /**
    * Get a video frame at the given time.
    *
    * @param type
    *            read frame from where
    * @param timeUs
    *            the time position where the frame will be retrieved
    * @param closest
    *            whether to get the closest frame associated with the given time
    *            postion
    * @param displayMode
    *            set the video display mode
    * @return A Bitmap containing a representative video frame, or null if a
    *         frame could not be retrieved.
    */
    public Bitmap getBmpFrame(int type, long timeUs, boolean closest, int displayMode) {
        // Width and height are read from the current source before the library check, and they are
        // 0 when the library is absent or after release. Anything the native layer returns that is
        // not a Bitmap, including null, becomes null.
        BmpFrameParam bmpFrameParam = new BmpFrameParam(type, timeUs, closest, displayMode,
            getVideoSourceWidth(), getVideoSourceHeight());
        if (!isLibLoaded()) {
            Logger.w(TAG, "getBmpFrame()/" + ERR_LIB_NOT_LOAD);
            return null;
        }
        Object ret = native_getBmpFrame(mNativeContext, bmpFrameParam);
        return (ret instanceof Bitmap) ? (Bitmap) ret : null;
    }

    /**
    * Get a video frame described by the given parameter.
    *
    * @param bmpFrameParam
    *            parameter for getting bmp frame
    * @return A Bitmap containing a representative video frame, or null if a
    *         frame could not be retrieved.
    */
    public Bitmap getBmpFrame(BmpFrameParam bmpFrameParam) {
        // Same as the overload above, except that the caller supplies the dimensions inside the
        // parameter object.
        if (!isLibLoaded()) {
            Logger.w(TAG, "getBmpFrame()/" + ERR_LIB_NOT_LOAD);
            return null;
        }
        Object ret = native_getBmpFrame(mNativeContext, bmpFrameParam);
        return (ret instanceof Bitmap) ? (Bitmap) ret : null;
    }

    // ///////////////////////////////////////////////////
    // / all the private functions naming with native for native function
    // ///////////////////////////////////////////////////
    private native void native_setup(int mServiceType, Object tPlayerServerWeakThis);

    private native void native_finalize(long nativeContext) throws IllegalStateException;

    private native void native_stop(long nativeContext) throws IllegalStateException;

    /**
     * offset and length describe the readable region within the descriptor, as taken from the
     * AssetFileDescriptor in videoInfoProcessFd.
     */
    private native void native_setFdSource(long nativeContext, Object fileDescriptor, long offset,
        long length, int serviceType) throws IOException, IllegalArgumentException,
        IllegalStateException;

    private native void native_setDataSource(long nativeContext, String filePath, int serviceType)
        throws IOException, IllegalArgumentException, IllegalStateException;

    private native int native_getVideoWidth(long nativeContext) throws IllegalStateException;

    private native int native_getVideoHeight(long nativeContext) throws IllegalStateException;

    private native int native_getDisplayHeight(long nativeContext) throws IllegalStateException;

    private native long native_getDuration(long nativeContext) throws IllegalStateException;

    private native int native_getDisplayWidth(long nativeContext) throws IllegalStateException;

    private native Object native_getBmpFrame(long nativeContext, Object bmpFrameParam);

    private native String native_getTrackInfo(long nativeContext);

    private native int native_getVideoStreamFPS(long nativeContext) throws IllegalStateException;

    private native int native_getBitRate(long nativeContext) throws IllegalStateException;

    /**
     * Fills the caller's bitmap; getPreviewImg treats a return of 0 as success.
     */
    private native int native_getFrameAtTime(long nativeContext, Bitmap bitmap, long timeUs, boolean closest)
        throws IllegalStateException;

    private native int nativeGetHdrVideoType(long nativeContext) throws IllegalStateException;

    private native int native_getAudioChannels(long nativeContext, int trackIndex)
        throws IllegalStateException;

    private native String native_getAudioCodec(long nativeContext, int trackIndex)
        throws IllegalStateException;

    private native String native_getVideoCodec(long nativeContext) throws IllegalStateException;

    private native int native_getAudioSampleRateInHertz(long nativeContext, int trackIndex)
        throws IllegalStateException;

    /**
     * Gate for most getters: the library must be loaded and release must not have run.
     */
    private boolean isFFVPlayerRunning() {
        return isLibLoaded() && !mIsStoped;
    }

    private boolean isLibLoaded() {
        return LibraryStatus.isLoaded();
    }

    /**
     * Set to 2 in the constructor, only when the library is loaded, and passed to native_setup;
     * the decode type for each source is the separate serviceType argument of init.
     */
    private int mServiceType;

    static {
        // Registers the native side with this class's JNI path once, at class load; when the
        // library is not loaded, only a warning is logged.
        if (LibraryStatus.isLoaded()) {
            native_init("com/huawei/wisevideo/VideoInfoUtil");
        } else {
            Logger.w(TAG, "static/" + "isLibHttpError()," + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Entered from native code with the weak reference given to native_setup. It only logs the
     * event values and the referenced instance, which is null once that instance has been
     * collected. An argument that is not a WeakReference makes the cast throw ClassCastException.
     */
    @SuppressWarnings({"unchecked"})
    public static void postEventFromNative(Object tplayerServerRef, int what, int arg1, int arg2, Object obj) {
        Logger.i(TAG, "postEventFromNative()" + "..." + what + ", " + arg1 + ", " + arg2);
        Logger.e(TAG, "postEventFromNative()" + "..." + "tPlayerServerRef = " + tplayerServerRef);
        WeakReference tplayerServer = (WeakReference) tplayerServerRef;
        Logger.i(TAG, "postEventFromNative()" + "..." + "tplayer = " + (VideoInfoUtil) tplayerServer.get());
    }

    /**
     * Hands a content Uri to the native layer as an open descriptor plus offset and length. An
     * invalid descriptor is closed and reported as IllegalArgumentException, and a
     * SecurityException from opening it is also rethrown as IllegalArgumentException.
     */
    private void videoInfoProcessFd(Context context, Uri uri, int serviceType) throws IllegalStateException,
        IllegalArgumentException, IOException {
        try {
            if (mSharedUriCvter != null) {
                AssetFileDescriptor afd = null;
                afd = mSharedUriCvter.openDescriptor(context, uri);
                FileDescriptor fd = afd.getFileDescriptor();
                if (!fd.valid()) {
                    afd.close();
                    throw new IllegalArgumentException("get file descriptor failed");
                } else {
                    // A negative declared length means the size is unknown, so the descriptor is
                    // offered from offset 0. Otherwise the exact sub-range is passed, for example
                    // start 4096 and length 1000000 for an asset inside a larger file.
                    long declaredLength = afd.getDeclaredLength();
                    try {
                        if (declaredLength < 0) {
                            // unknown length: pass a very large length from the start of the file
                            native_setFdSource(mNativeContext, fd, 0, 576460752303423487L, serviceType);
                        } else {
                            native_setFdSource(mNativeContext, fd, afd.getStartOffset(), declaredLength, serviceType);
                        }
                    } finally {
                        // Closed only after native_setFdSource has finished, whether or not it threw.
                        afd.close();
                    }
                }
            } else {
                // With no converter, nothing reaches the native layer, yet init still records the
                // Uri afterwards.
                Logger.i(TAG, "object is null");
            }
        } catch (SecurityException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    /**
    * Return Video display Width
    *
    * @return Integer value representing Video display Width
    */
    public synchronized int getVideoDisplayWidth() {
        // Stays 0 when the library is absent or release has run; the other three dimension getters
        // follow the same pattern.
        int ret = 0;

        if (isFFVPlayerRunning()) {
            ret = native_getDisplayWidth(mNativeContext);
            Logger.d(TAG, "getVideoDisplayWidth: " + ret);
        } else {
            Logger.w(TAG, "getVideoDisplayWidth()/" + ERR_LIB_NOT_LOAD);
        }

        return ret;
    }

    /**
     * Return Video display Height
     *
     * @return Integer value representing Video display height
     */
    public synchronized int getVideoDisplayHeight() {
        int ret = 0;

        if (isFFVPlayerRunning()) {
            ret = native_getDisplayHeight(mNativeContext);
            Logger.d(TAG, "getVideoDisplayHeight: " + ret);
        } else {
            Logger.w(TAG, "getVideoDisplayHeight()/" + ERR_LIB_NOT_LOAD);
        }

        return ret;
    }

    /**
    * Return Video source Width
    *
    * @return Integer value representing Video source Width
    */
    public synchronized int getVideoSourceWidth() {
        // Source dimensions, unlike the display ones, feed the parameter object of the first
        // getBmpFrame overload.
        int ret = 0;

        if (isFFVPlayerRunning()) {
            ret = native_getVideoWidth(mNativeContext);
            Logger.d(TAG, "getVideoSourceWidth: " + ret);
        } else {
            Logger.w(TAG, "getVideoSourceWidth()/" + ERR_LIB_NOT_LOAD);
        }

        return ret;
    }

    /**
    * Return Video Source Height
    *
    * @return Integer value representing Video source height
    */
    public synchronized int getVideoSourceHeight() {
        int ret = 0;

        if (isFFVPlayerRunning()) {
            ret = native_getVideoHeight(mNativeContext);
            Logger.d(TAG, "getVideoSourceHeight: " + ret);
        } else {
            Logger.w(TAG, "getVideoSourceHeight()/" + ERR_LIB_NOT_LOAD);
        }

        return ret;
    }

    /**
    * Return Codec name of Video
    *
    * @return String value of Codec name
    */
    public synchronized String getVideoCodecName() {
        // Returns null, not an empty string, when the gate fails.
        if (isFFVPlayerRunning()) {
            return native_getVideoCodec(mNativeContext);
        } else {
            Logger.w(TAG, "getVideoCodeType()/" + ERR_LIB_NOT_LOAD);
        }
        return null;
    }

    /**
    * Return HDR Video Type
    *
    * @return HDR Video Type
    */
    public synchronized HdrVideoType getHdrVideoType() {
        // Defaults to VIDEO_HDR_DISABLED, which is also returned when the native call or the
        // int-to-enum conversion throws.
        HdrVideoType hdrVideoType = HdrVideoType.VIDEO_HDR_DISABLED;
        if (isFFVPlayerRunning()) {
            try {
                hdrVideoType = HdrVideoType.valueOf(nativeGetHdrVideoType(mNativeContext));
            } catch (Exception e) {
                Logger.e(TAG, "getHdrVideoType", e);
            }
        } else {
            Logger.w(TAG, "getHdrVideoType()/" + ERR_LIB_NOT_LOAD);
        }
        return hdrVideoType;
    }

    /**
    * Return Codec name of Audio
    *
    * @param trackIndex
    *            index of the Track
    * @return String value of Codec name
    */
    public synchronized String getAudioCodecName(int trackIndex) {
        // trackIndex is passed straight to the native layer; null is returned when the gate fails.
        if (isFFVPlayerRunning()) {
            return native_getAudioCodec(mNativeContext, trackIndex);
        } else {
            Logger.w(TAG, "getAudioCodecName()/" + ERR_LIB_NOT_LOAD);
        }
        return null;
    }

    /**
    * Get the sample rate.
    *
    * @param trackIndex
    *            index of the Track
    * @return the sample rate, or -1 if could not be identified.
    */
    public synchronized int getAudioSampleRateInHertz(int trackIndex) {
        // The -1 returned when the gate fails is the same value the documentation gives for a rate
        // that could not be identified.
        if (isFFVPlayerRunning()) {
            return native_getAudioSampleRateInHertz(mNativeContext, trackIndex);
        } else {
            Logger.w(TAG, "getAudioSampleRateInHertz()/" + ERR_LIB_NOT_LOAD);
        }
        return -1;
    }

    /**
    * Get the number of channels of the audio source.
    *
    * @param trackIndex
    *            index of the Track
    * @return the number of channels of the audio source.
    */
    public synchronized int getAudioChannels(int trackIndex) {
        // trackIndex is passed straight to the native layer; -1 is returned when the gate fails.
        if (isFFVPlayerRunning()) {
            return native_getAudioChannels(mNativeContext, trackIndex);
        } else {
            Logger.w(TAG, "getAudioChannels()/" + ERR_LIB_NOT_LOAD);
        }
        return -1;
    }

    public int getFrameAtTime(Bitmap bitmap, long timeUs, boolean isAccurate) {
        int result = -1;
        // The duration comes from getDuration, so it is 0 after release or without the library,
        // and every time then clamps to 0.
        long duration = getDuration();
        // A time outside [0, duration) becomes 0, a time in the last 5% is pulled back to 0.95 ×
        // duration, and any earlier time is kept. For example, with duration 10000, 4000 stays
        // 4000, 9800 becomes 9500, and 12000 or -5 become 0.
        timeUs = (timeUs >= 0 && timeUs < duration) ? (long) (timeUs < (DURATION_SCALE * duration)
            ? timeUs : timeUs < duration ? (DURATION_SCALE * duration) : 0) : 0;
        // Checks only that the library is loaded, not the release flag. result stays -1 when the
        // library is absent or the native call throws IllegalStateException.
        if (isLibLoaded()) {
            try {
                result = native_getFrameAtTime(mNativeContext, bitmap, timeUs * SECONDS_UNIT, isAccurate);
            } catch (IllegalStateException e) {
                Logger.e(TAG, "IllegalStateException", e);
            }
        }
        return result;
    }

    /**
    * Return stream bitrate, unit is bps.
    *
    * @return stream bitrate.
    */
    public synchronized int getBitrate() throws IllegalStateException {
        // Checks only for the library, not for release, and returns 0 when it is absent; an
        // IllegalStateException from the native call is not caught and reaches the caller.
        if (isLibLoaded()) {
            return native_getBitRate(mNativeContext);
        } else {
            Logger.w(TAG, "getDuration()/" + ERR_LIB_NOT_LOAD);
            return 0;
        }
    }

    /**
    * Return stream frame rate
    *
    * @return stream frame rate
    */
    public synchronized int getVideoStreamFPS() {
        // Checks only for the library. Stays -1 when it is absent or when the native call throws
        // any exception, which is logged.
        int fps = -1;
        if (isLibLoaded()) {
            try {
                fps = native_getVideoStreamFPS(mNativeContext);
            } catch (Exception e) {
                Logger.e(TAG, "getVideoStreamFPS", e);
            }
        } else {
            Logger.w(TAG, "getStreamFPS()/" + ERR_LIB_NOT_LOAD);
        }
        return fps;
    }

    public Bitmap getPreviewImg(String videoSource) {
        // Tries the MediaStore thumbnail first; native capture is attempted only when that returns
        // null.
        Bitmap previewImage = getMediaStoreThumbnail(videoSource);
        if (previewImage == null) {
            Logger.i(TAG, "getPreviewImg from ffmpeg");
            // The fallback is a fixed 512x384 ARGB_8888 bitmap filled by getFrameAtTime at TIME_MS
            // (1000), which clamps as usual: a duration of 1040 gives 988, and durations of 1000
            // or less give 0. The frame comes from the source set by init, not from videoSource.
            // The bitmap is returned whether or not the capture returned 0.
            previewImage = Bitmap.createBitmap(DEFAULT_THUMB_WIDTH, DEFAULT_THUMB_HEIGHT, Bitmap.Config.ARGB_8888);
            if (getFrameAtTime(previewImage, TIME_MS, true) == 0) {
                Logger.i(TAG, "tryLoadFromFfmpeg CAPTURE_FRAME OK");
            } else {
                Logger.e(TAG, "tryLoadFromFfmpeg failed");
            }
        }
        return previewImage;
    }

    private Bitmap getMediaStoreThumbnail(String videoSource) {
        // media store thumbnail
        Bitmap previewImage = null;
        // Needs a context and a granted WRITE_EXTERNAL_STORAGE permission; without either, null is
        // returned and the caller falls back to native capture.
        if (mContext == null) {
            return previewImage;
        }
        int ret = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "No external storage permission,please check");
            return previewImage;
        }
        long duration = 0;
        // Matches rows whose DATA column equals videoSource exactly, so only a source given as the
        // file path recorded by MediaStore is found.
        String[] selectArgs = new String[]{videoSource};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        ContentResolver contentResolver = mContext.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                selection, selectArgs, null);
            // No matching row, or a cursor that cannot move to its first row, yields null.
            if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
                Logger.d(TAG, "cursor = null or no count in MediaStore or moveToFirst failed!");
                return previewImage;
            }
            int videoId = -1;
            // walk all rows; the last row decides the thumbnail
            while (true) {
                videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                String videoData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                Logger.d(TAG, "videoId\uff1a" + videoId + ", duration\uff1a" + duration + ", videoData\uff1a" + videoData);
                // A zero MediaStore duration is replaced by one read from videoSource through
                // MediaMetadataRetriever. A null or non-numeric value makes parseInt throw, and
                // the duration then stays 0.
                if (duration == 0) {
                    String dur = extractMetadata(videoSource, MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        duration = Integer.parseInt(dur);
                    } catch (Exception e) {
                        duration = 0;
                    }
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            // A final duration of 0 returns null, which sends getPreviewImg to native capture.
            if (duration == 0) {
                return previewImage;
            }
            Logger.i(TAG, "get getPreviewImg from media store");
            // The mini thumbnail for the last row's id is decoded as ARGB_8888 without dithering.
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inDither = false;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            previewImage = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore
                .Video.Thumbnails.MINI_KIND, bitmapOptions);
        } catch (SQLException e) {
            Logger.e(TAG, "getMediaStoreThumbnail SQLException:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "getMediaStoreThumbnail Exception:" + e.getMessage());
        } finally {
            IoUtils.close(cursor);
        }
        return previewImage;
    }

    /**
     * Returns empty text for an empty source and otherwise whatever the retriever reports, which
     * may be null. Errors are logged and leave the empty text, and the retriever is released in
     * finally.
     */
    private String extractMetadata(String videoSource, int iKey) {
        if (TrackUtils.isEmpty(videoSource)) {
            return "";
        }
        String ret = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoSource);
            ret = retriever.extractMetadata(iKey);
            Logger.d(TAG, "extractMetadata metadataKey-" + iKey + " = " + ret);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "extractMetadata() IllegalArgumentException:" + e.getMessage());
        } catch (IllegalStateException e) {
            Logger.e(TAG, "extractMetadata() IllegalArgumentException:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "extractMetadata Exception:" + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Logger.e(TAG, "extractMetadata() release IOException:" + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Width of the fallback bitmap in getPreviewImg; its height is DEFAULT_THUMB_HEIGHT.
     */
    private static final int DEFAULT_THUMB_WIDTH = 512;

    private static final int DEFAULT_THUMB_HEIGHT = 384;

    /**
    * time one second
    */
    private static final int TIME_MS = 1000;
}
