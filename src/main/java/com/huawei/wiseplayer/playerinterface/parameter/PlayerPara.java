package com.huawei.wiseplayer.playerinterface.parameter;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.download.DownloadParameter;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEFontStyle;
import com.huawei.wisevideo.NumberParser;

import java.util.HashMap;
import java.util.Map;

public class PlayerPara {
    private static final String TAG = "PlayerPara";
    private String playUrl;
    private String packagePath;                 //package link url
    private String[] playUrlArray;              //hls-url list
    private int playPosition = 0;               //Current Play Position
    /**
     * Starts at -1, unlike playPosition, which starts at 0; only its setter changes it.
     */
    private int historyPlayPoint = -1;          //initial Play Position
    private int mediaDuration = 0;              //Total duration of media
    private boolean isEncrypted = false;        //Is this an encrypted file
    private String drmType = "";
    private int decodeType;                     //hard or soft decode type
    private int origenDecodeType;               //Initial decoding type
    private boolean isInternalStart = false;    //Is it an internal start
    private int errReportCnt = 0;               //Number of error report
    private boolean inPlayState = false;
    private int smpteStatus = 0;
    private boolean hasFinished = false;
    private String captionTrackName = "";
    private String audioTrackName = "";
    private boolean isSuspend = false;
    private String mCC = "";
    private String contentId = "";

    /**
     * This and drmAudioKeySetId are written only by getEopCaTypeByContentId, and only when
     * eopCaType comes out nonzero; otherwise they keep their current value, initially empty.
     */
    private String drmVideoKeySetId = "";  //offline drm video keySetId
    private String drmAudioKeySetId = "";  //offline drm audio keySetId
    /**
     * Stays 0 until setPlayUrl receives an offline URL; getEopCaTypeByContentId then sets it to 2,
     * 3, 4 or a parsed CA type.
     */
    private int eopCaType = 0;             //ott eop drm

    /**
     * Backs the set, get and remove property methods; putting the same key twice keeps only the
     * last value, and a missing key reads back as null.
     */
    private Map<HASetParam, Object> propertyMap = new HashMap<>();

    public int getContentType() {
        // An absent VIDEO_TYPE gives 0; the cast below unboxes an Integer, so a value of another
        // type stored under that key throws ClassCastException.
        Object videoType = getObjectProperties(HASetParam.VIDEO_TYPE);
        if (videoType == null) {
            return 0;
        }
        return (int)videoType;
    }

    public void setPlayUrl(String playUrl) {
        if (playUrl != null && playUrl.startsWith("offline://")) {
            String contentId = playUrl.substring("offline://".length());
            OTTEop.eopInit();
            this.playUrl = OTTEop.eopGetPlayUrl(contentId);
            // The field must be assigned before the next call, because getEopCaTypeByContentId
            // reads the field rather than the local.
            this.contentId = contentId;
            getEopCaTypeByContentId();
        } else {
            // A non-offline URL leaves contentId, eopCaType and the key set ids as an earlier
            // offline URL left them.
            this.playUrl = playUrl;
        }
    }

    /**
     * Takes the text after the last '/' as the file name and strips its last extension for the
     * family, so "/fonts/Sans.ttf" gives family "Sans" with the full path kept. Returns null when
     * there is no '/' or the only one is at index 0, since last must be greater than 0; a null
     * path throws NullPointerException.
     */
    public PEFontStyle getPEFontFromPath(String path) {
        int last = path.lastIndexOf('/');
        if (last > 0) {
            String fileName = path.substring(last + 1);
            String familyName = fileName;
            last = fileName.lastIndexOf('.');
            // A dot at index 0, as in ".ttf", is not treated as an extension, so the whole file
            // name becomes the family.
            if (last > 0) {
                familyName = fileName.substring(0, last);
            }
            return new PEFontStyle(familyName, path, 6);
        } else {
            return null;
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String[] getPlayUrlArray() {
        return playUrlArray;
    }

    public void setPlayUrlArray(String[] playUrlArray) {
        this.playUrlArray = playUrlArray;
    }

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getOrigenDecodeType() {
        return origenDecodeType;
    }

    public void setOrigenDecodeType(int origenDecodeType) {
        this.origenDecodeType = origenDecodeType;
    }

    public boolean isInternalStart() {
        return isInternalStart;
    }

    public void setInternalStart(boolean internalStart) {
        isInternalStart = internalStart;
    }

    public int getErrReportCnt() {
        return errReportCnt;
    }

    public void setErrReportCnt(int errReportCnt) {
        this.errReportCnt = errReportCnt;
    }

    public boolean isInPlayState() {
        return inPlayState;
    }

    public void setInPlayState(boolean inPlayState) {
        this.inPlayState = inPlayState;
    }

    /**
     * Properties are stored without checks, so any object, including null, may be kept under a
     * key.
     */
    public void setObjectProperties(HASetParam tunnel, Object value) {
        propertyMap.put(tunnel, value);
    }

    public Object getObjectProperties(HASetParam tunnel) {
        return propertyMap.get(tunnel);
    }

    public void removeObjectProperties(HASetParam tunnel) {
        propertyMap.remove(tunnel);
    }

    public int getSmpteStatus() {
        return smpteStatus;
    }

    public void setSmpteStatus(int smpteStatus) {
        this.smpteStatus = smpteStatus;
    }

    public int getHistoryPlayPoint() {
        return historyPlayPoint;
    }

    public void setHistoryPlayPoint(int historyPlayPoint) {
        this.historyPlayPoint = historyPlayPoint;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public String getCaptionTrackName() {
        return captionTrackName;
    }

    public void setCaptionTrackName(String captionTrackName) {
        this.captionTrackName = captionTrackName;
    }

    public String getAudioTrackName() {
        return audioTrackName;
    }

    public void setAudioTrackName(String audioTrackName) {
        this.audioTrackName = audioTrackName;
    }

    public boolean isSuspend() {
        return isSuspend;
    }

    public void setSuspend(boolean suspend) {
        isSuspend = suspend;
    }

    public String getmCC() {
        return mCC;
    }

    public void setMCC(String cc) {
        this.mCC = cc;
    }

    public String getContentId() {
        return contentId;
    }

    public int getEopCaType() {
        return eopCaType;
    }

    public String getDrmAudioKeySetIdId() {
        return drmAudioKeySetId;
    }

    public String getDrmVideoKeySetIdId() {
        return drmVideoKeySetId;
    }

    /**
     * Maps the downloaded drm type option for contentId to eopCaType: "40" gives 3, "32" gives 2,
     * and "41", "42" or "43" give 4. Any other value, including null, falls back to the CA type
     * option, parsed as an int with 0 passed as default. Requires contentId to be set and OTTEop
     * initialised, which setPlayUrl does first.
     */
    private void getEopCaTypeByContentId() {
        final int drmTypeKey = DownloadParameter.EOP_DOWNLOAD_DRM_TYPE.getValue();
        final String drmType = OTTEop.eopGetOpt(drmTypeKey, contentId);
        PlayerLog.i(TAG, "eopGetOpt drmType is " + drmType);

        // Comparing with the literal first keeps a null drmType from throwing.
        if ("40".equals(drmType)) {
            eopCaType = 3;
        } else if ("32".equals(drmType)) {
            eopCaType = 2;
        } else if ("41".equals(drmType) ||
                "42".equals(drmType) ||
                "43".equals(drmType)) {
            eopCaType = 4;
        } else {
            final int caTypeKey = DownloadParameter.EOP_DOWNLOAD_CA_TYPE.getValue();
            final String caType = OTTEop.eopGetOpt(caTypeKey, contentId);
            PlayerLog.i(TAG, "eopGetOpt caType is " + eopCaType);
            eopCaType = NumberParser.parseIntOrDefault(caType, 0);
        }

        // Key set ids are looked up only for a nonzero type; with 0 they keep their earlier
        // values.
        if (eopCaType != 0) {
            final int drmVideoKeyKey = DownloadParameter.EOP_DOWNLOAD_DRM_OFFLINE_VIDEO_KEYSETID.getValue();
            drmVideoKeySetId = OTTEop.eopGetOpt(drmVideoKeyKey, contentId);
            final int drmAudioKeyKey = DownloadParameter.EOP_DOWNLOAD_DRM_OFFLINE_AUDIO_KEYSETID.getValue();
            drmAudioKeySetId = OTTEop.eopGetOpt(drmAudioKeyKey, contentId);
        }
    }
}
