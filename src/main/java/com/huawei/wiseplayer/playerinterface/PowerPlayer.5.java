package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.download.DownloadParameter;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateInfo;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateRange;
import com.huawei.wiseplayer.peplayerinterface.PEDisplay;
import com.huawei.wiseplayer.peplayerinterface.PEFlvLiveChaseFrameInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.QuicHaParam;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wisevideo.NumberParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener,
    TimeShiftTimer.TimeShiftTimerHandler {

    /**
     * Support play speed.
     */
    private static final double[] SUPPORT_PLAY_SPEED = {0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2};

    private int adjustBufferPercent = 0;

    private boolean isAutoSwitchBitrate = true;

    private int mediaTypeFromUrl = -1;

    private boolean isStartMemCheck = false;

    /**
     * Player engine client.
     */
    public PEPlayer playerClient = null;

    private String videoFlowList = null;

    private boolean isHdr = false;

    private int pushBlankBuffersOnStop = 0;

    /**
     * The frame is redrawn after the display parameters are set, so the new width and height take
     * effect immediately.
     */
    private void setDisplayParam(int width, int height) {
        PEDisplay displayObj = new PEDisplay();
        displayObj.setWidth(width);
        displayObj.setHeight(height);
        displayObj.setPixFormat(474268352);
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + ", " + "PE_CONFIG_SET_VIDEO_DISPLAY: =" + displayObj);
        playerClient.pePlayerSetParam(239982230, displayObj);
        playerClient.pePlayerRedrawFrame();
    }

    private void setFirstFrameRender(Object obj) {
        if (obj instanceof Integer) {
            int firstFrameRender = (Integer) obj;
            playerClient.pePlayerSetParam(552611449,
                firstFrameRender);
        }
    }

    /**
     * Sets the FLV live chase frame parameters.
     *
     * @param obj obj
     */
    private void setFlvLiveChaseFrameParam(Object obj) {
        if (obj instanceof PEFlvLiveChaseFrameInfo) {
            // Values of any other type are silently ignored.
            playerClient.pePlayerSetParam(274256922, obj);
            PlayerLog.d("HAPlayer_PowerPlayer", "setFlvLiveChaseFrameParam");
        }
    }

    private int setH2sdrRecreateCodec(Object obj) {
        if (obj instanceof Integer) {
            int h2sdrRecreateCodec = (Integer) obj;
            return playerClient.pePlayerSetParam(
                302896028, h2sdrRecreateCodec);
        }
        // A non-Integer value skips the engine call and reports 1.
        return 1;
    }

    private void setHdr() {
        if (videoFlowList == null) {
            PlayerLog.d("HAPlayer_PowerPlayer", "setHdr videoFlowList is null");
            return;
        }
        // Picks the HDR flag of the first StreamInfo entry whose Bitrate equals the current play
        // bitrate. StreamInfo holds a JSON array as a string, so it is parsed a second time. If
        // nothing matches, isHdr keeps its previous value.
        int bitrate = (Integer)getProperties(HAGetParam.PLAY_BITRATE);
        try {
            JSONObject jsonObject = new JSONObject(videoFlowList);
            String streamInfo = jsonObject.getString("StreamInfo");
            JSONArray jsonArray = new JSONArray(streamInfo);
            for (int index = 0; index < jsonArray.length() ; index++) {
                JSONObject object = (JSONObject) jsonArray.get(index);
                // Bitrate must be a JSON string; an unparsable one counts as 0. A numeric Bitrate
                // throws ClassCastException, and a missing Bitrate or Hdr key makes org.json throw
                // JSONException. Either ends the scan with only a log entry.
                int set = NumberParser.parseInt((String)object.get("Bitrate"), 0);
                if ((bitrate == set) && (object.get("Hdr") != null))  {
                    // Only the exact string "true" turns HDR on; any other value, including
                    // boolean true, turns it off.
                    if (object.get("Hdr").equals("true")) {
                        isHdr = true;
                    } else {
                        isHdr = false;
                    }
                    PlayerLog.d("HAPlayer_PowerPlayer", "setHdr isHdr:" + isHdr);
                    return;
                }
            }
        } catch (JSONException e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "JSONException:" + e.getMessage());
        } catch (Exception e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "Exception:" + e.getMessage());
        }
    }

    private void setInitBitrate(Object obj) {
        if (obj instanceof PEBitrateInfo) {
            PEBitrateInfo bitrateInfo = (PEBitrateInfo) obj;
            int initBitrate = bitrateInfo.getBitrate();
            int streamType = bitrateInfo.getType();
            int streamwidth = bitrateInfo.getWidth();
            int streamheight = bitrateInfo.getHeight();
            PlayerLog.d("HAPlayer_PowerPlayer", "setInitBitrate bitrate: " + initBitrate + " type: "
                + streamType + " width: " + streamwidth + " height: " + streamheight);
            // Stream types other than 0 and 1 are sent as 0
            String initBitrateInfo = ((streamType != 0 && streamType != 1) ? 0 : streamType) + "," + initBitrate + ","
                + streamwidth + "," + streamheight;
            playerClient.pePlayerSetParam(11492074,
                initBitrateInfo);
        }
    }

    /**
     * Set media type and proxy param
     */
    private void setMediaTypeAndProxy(String strUrl) {
        // Offline and loopback URLs are played through the local server. Merged init-segment
        // download is turned off, play type 1 is used, and the local-server UUID from OTTEop is
        // passed on as the verify id.
        if (strUrl.startsWith("offline://") || strUrl.startsWith("http://127.0.0.1")) {
            PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " ," + "offline " +
                "SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD is 0");
            setProperties(HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, 0);
            playProxy.setPlayType(1);
            String uuid = OTTEop.eopGetOpt(DownloadParameter.EOP_LOCAL_SERVER_PLAY_UUID.getValue(), "");
            playProxy.setPlayVerifyId(uuid);
        } else {
            playProxy.setPlayType(0);
        }

        // URL type 102 plays as DASH through the proxy, and 105/106 as HLS without it. Every other
        // type, including unknown ones, plays as HLS through the proxy. mediaTypeFromUrl keeps the
        // raw type.
        int urlType = DmpFactory.parserUrl(strUrl);
        mediaTypeFromUrl = urlType;
        switch (urlType) {
            case 102:
                setMediaType(NetMedia.DASH);
                setUseProxy(1);
                break;
            case 105:
            case 106:
                setMediaType(NetMedia.HLS);
                setUseProxy(0);
                break;
            default:
                setMediaType(NetMedia.HLS);
                setUseProxy(1);
                break;
        }
        switch (mediaType) {
            case DASH:
                // Only DASH sources are rewritten by getDealUrlRuleHW; other URLs become the data
                // source unchanged.
                String DealUrl = getDealUrlRuleHW(strUrl);
                setDataSourceOnly(DealUrl);
                break;
            default:
                setDataSourceOnly(strUrl);
                break;
        }
    }

    /**
     * Passes the initial buffer time to the player configuration.
     */
    private void setPlayBufferPara(String bufferTime) {
        // An empty buffer time sends nothing. Content types 1 and 2 use the live-TV key; every
        // other type uses the VOD key.
        if (bufferTime.length() <= 0) {
            return;
        }
        String jsonstring = "";
        int contentType = playPara.getContentType();
        if (contentType != 1 && contentType != 2) {
            // Example: bufferTime "3000" with content type 0 sends
            // {"INITIIAL_BUFFER_START_UP_PARA": { "INITIIAL_BUFFER_VOD":"3000"}}. The key spelling
            // is what DmpBase receives, so keep it unchanged.
            jsonstring = "{\"INITIIAL_BUFFER_START_UP_PARA\": { " +
                "\"INITIIAL_BUFFER_VOD\":\"" + bufferTime + "\"}}";
        } else {
            jsonstring = "{\"INITIIAL_BUFFER_START_UP_PARA\": { " +
                "\"INITIIAL_BUFFER_LIVE_TV\":\"" + bufferTime + "\"}}";
        }
        if (jsonstring.length() > 0) {
            PlayerLog.i("HAPlayer_PowerPlayer", "setPlayBufferPara:" + jsonstring);
            DmpBase.setJsonConfig(jsonstring);
        }
    }

    @Nullable
    private Integer setPlaySpeed(Object obj) {
        if (obj instanceof Double) {
            double speed = (double) obj;
            boolean inValidSpeed = true;
            for (int index = 0; index < SUPPORT_PLAY_SPEED.length; ++ index) {
                // Exact double comparison holds only for the listed values: 1.25 is accepted and
                // 1.3 is rejected with -1. A non-Double value, even Integer 2, returns 1 and the
                // engine is never called.
                if (speed == SUPPORT_PLAY_SPEED[index]) {
                    inValidSpeed = false;
                    break;
                }
            }
            if (inValidSpeed) {
                PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                    + "PE_CONFIG_SET_PLAY_SPEED" + ":"
                    + speed + " failed, value is invalid.");
                return -1;
            }
            int ret = playerClient.pePlayerSetParam(
                188848606, speed);

            if (ret != 0) {
                PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                    + "PE_CONFIG_SET_PLAY_SPEED" + ":"
                    + speed + " result:" + ret);
            }
            return ret;
        } else {
            return 1;
        }
    }

    /**
     * 设置码率预加载
     */
    private void setPreloadBitrate(Object obj) {
        PlayerLog.d("HAPlayer_PowerPlayer", "setPreloadBitrate");
        if (obj instanceof Integer) {
            int initBitrate = (Integer) obj;
            PlayerLog.d("HAPlayer_PowerPlayer", "setPreloadBitrate bitrate: " + initBitrate);
            playerClient.pePlayerSetParam(443609886, initBitrate);
        }
    }

    /**
    * Direct setting parameters(for直通底层)
    * @param param enumerate for parameter to be set
    * @param obj parameter for setting
    */
    private void setPropertiesDirect(HASetParam param, Object obj) {
        playerClient.pePlayerSetParam(param.getPeKey(), obj);

        // obj must be an Integer for SET_HDR_START or the unboxing cast throws, after the value
        // has already gone to the engine. This path only ever sets isHdr to true.
        if (param == HASetParam.SET_HDR_START && (int) obj == 1) {
            isHdr = true;
        }
    }

    /**
     * set player property value
     *
     * @param key   key
     * @param value value
     */
    private void setPropertiesValue(HASetParam key, Object value) {
        switch (key) {
            case SET_SURFACE_SIZE:
                redrawSurface((Rect) value);
                break;
            case STOP_REQUEST_STREAM:
                setRequestStream((Integer) value);
                break;
            case SET_VIDEO_RENDER_FIRST_FRAME:
                setFirstFrameRender(value);
                break;
            case QDS_ABTEST_PARAM:
                setQdsAbtestParam(value);
                break;
            case WIRELESS_CTRL_STRATEGY:
                String param = (String) value;
                DmpLog.i("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly WIRELESS_CTRL_STRATEGY:" + param);
                // The strategy goes out both as comma-split parts and as the raw string; "a,b"
                // becomes the list [a, b] plus "a,b".
                getWirelessCtrStrategyAndSend(Arrays.asList(param.split(",")), param);
                break;
            case INIT_BITRATE:
                setInitBitrate(value);
                break;
            case PRELOAD_BITRATE:
                setPreloadBitrate(value);
                break;
            case TRACE_HEADER:
                setTraceHeader((String) value);
                break;
            case SET_CC_ONOFF:
                setCCOnOff((Integer) value);
                break;
            case TIME_DIFF_UTC:
                setUTCTime((Long) value);
                break;
            case PROXY_ON:
                setUseProxy((Integer) value);
                break;
            case SUBTITLE_FONT_FILE_PATH:
                setSubtitleFontFilepath((String) value);
                break;
            case SET_CC_SUBITITLE:
                setCCSubtitle((String) value);
                break;
            case SET_ABILITY_TYPE:
                setAbilityType(value);
                break;
            case SET_VOLUME:
                setVolume(key, value);
                break;
            case SWITCH_BANDWIDTH_MODE:
                // A mode of 1 means manual switching; every other value means automatic.
                // isAutoSwitchBitrate is updated before the mode is forwarded.
                if ((int) value == 1) {
                    isAutoSwitchBitrate = false;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly SWITCH_BANDWIDTH_MODE manual");
                } else {
                    isAutoSwitchBitrate = true;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly SWITCH_BANDWIDTH_MODE auto");
                }
                switchBandwidthMode(key, value);
                break;
            case VIDEO_TYPE:
                setVideoType(value);
                break;
            case AUDIO_PREFER_LANG:
                setAudioPreferLang(value);
                break;
            case TEXT_PREFER_LANG:
                setTextPreferLang(value);
                break;
            case SET_PLAY_BUFFER_PARA:
                setPlayBufferPara((String) value);
                break;
            case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
                setSidboxInitSegementMergeDownload(value);
                break;
            case DRM:
                setDRMInfo((DRMInfo) value);
                break;
            case SCALE_MODE:
                setVideoScalingMode((Integer) value);
                break;
            case DESIGNATED_BITRATE:
                // A positive designated bitrate selects manual mode; 0 or a negative value returns
                // to automatic switching.
                if ((int) value > 0) {
                    isAutoSwitchBitrate = false;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly DESIGNATED_BITRATE manual");
                } else {
                    isAutoSwitchBitrate = true;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly DESIGNATED_BITRATE auto");
                }
                setDesignatedBitrate(value);
                break;
            case SWITCH_BANDWIDTH_SMOOTH:
                switchBandwidthSmooth(value);
                break;
            case SWITCH_AUDIO_TRACK:
                switchAudioTrack(value);
                break;
            case SET_AAC_MAX_OUT_CHANNEL:
                setAacMaxOutChannel(value);
                break;
            case MAX_PLAYER_BITRATE:
                // Only one bound is given here; -1 is passed in the slot of the bound not being
                // set.
                setRangePlayerBitrate((int) value, -1);
                break;
            case MIN_PLAYER_BITRATE:
                setRangePlayerBitrate(-1, (int) value);
                break;
            case RANGE_PLAYER_BITRATE:
                setRangePlayerBitrate(value);
                break;
            case PUSH_BLANK_BUFFERS_ON_STOP:
                setPushBlankBuffersOnStop(value);
                break;
            case REFRESH_URL:
                refreshUrl(value, true);
                break;
            case START_MEM_CHECK:
                setStartMemCheck(value);
                break;
            case VR_VIEW_ANGLE:
                playerClient.pePlayerSetParam(541915211, value);
                break;
            case EXTERNAL_BITRATE_PARAM:
                // Null or empty strings are not forwarded to the engine.
                if (!TextUtils.isEmpty((String) value)) {
                    playerClient.pePlayerSetParam(key.getPeKey(), value);
                }
                break;
            case FLV_LIVE_CHASE_FRAME_SWITCH:
                playerClient.pePlayerSetParam(274256925, value);
                break;
            case FLV_LIVE_CHASE_FRAME_PARAM:
                setFlvLiveChaseFrameParam(value);
                break;
            default:
                break;
        }
    }

    /**
     * set proxy property
     *
     * @param key   key
     * @param value value
     * @return true/false
     */
    private boolean setProxyPropertiesOnly(HASetParam key, Object value) {
        // Returns false only for keys this method does not handle. A handled key returns true even
        // when its value had the wrong type and was ignored.
        switch (key) {
            case SET_HTTP_LONG_CONNECTION:
                playProxy.setLongConnetion((Integer) value);
                break;
            case VOD_INFO:
                playProxy.setVodInfo((String) value);
                break;
            case PLAY_INFO:
                playProxy.setPlayInfo((PEPlayInfo) value);
                break;
            case SET_COOKIE:
                playProxy.setCookie((String) value);
                break;
            case SET_USER_AGENT:
                playProxy.setUserAgent((String) value);
                break;
            case SET_CLOSE_IPV6:
                playProxy.closeIPV6((Integer) value);
                break;
            case SET_X_ONLINE:
                playProxy.setXOnlineHost((String) value);
                break;
            case SET_CDN_DISASTER_RECOVERY:
                playProxy.setCDNrecovery((Integer) value);
                break;
            case SET_NO_CACHE:
                playProxy.setNoCache((Integer) value);
                break;
            case SINGLE_LINK_DOWNLOAD:
                playProxy.setIsSingleDownload((Boolean) value);
                break;
            case QUIC_CTRL_STRATEGY:
                if (value instanceof String) {
                    playProxy.setQuicCtrlStrategy((String) value);
                }
                break;
            case SELF_HOST_KEYWORD:
                if (value instanceof String) {
                    playProxy.setSelfHostKeyword((String) value);
                }
                break;
            case QUIC_HA_PARAM:
                if (value instanceof QuicHaParam) {
                    QuicHaParam param = (QuicHaParam) value;
                    // HA is initialised with the tag and report URL before the same tag is handed
                    // to the proxy.
                    initHA(param.getHaTag(), param.getReportUrl());
                    playProxy.setQuicHaParam(param.getHaTag(), param.isEnablePrivacyPolic());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void setPushBlankBuffersOnStop(Object obj) {
        if (obj instanceof Integer) {
            int flag = (Integer) obj;
            playerClient.pePlayerSetParam(1000828392,
                flag);
            // The local copy is updated only after the flag has been sent to the engine.
            pushBlankBuffersOnStop = flag;
            PlayerLog.d("HAPlayer_PowerPlayer", "setPushBlankBuffersOnStop: " + flag);
        }
    }

    private void setQdsAbtestParam(Object obj) {
        if (obj != null) {
            PlayerLog.d("HAPlayer_PowerPlayer", "setQdsAbtestParam:param='" + obj.toString() + "'");
            // Null or an empty string form is logged at most and never sent.
            if (obj.toString().length() > 0) {
                playerClient.pePlayerSetParam(456774348, obj);
            }
        }
    }

    private void setRangePlayerBitrate(Object obj) {
        if (obj instanceof PEBitrateRange) {
            PEBitrateRange bitrateRange = (PEBitrateRange) obj;
            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                + "bitrateRange new key: maxBitrate=" + bitrateRange.getMaxBitrate()
                + ", minBitrate=" + bitrateRange.getMinBitrate());
            playerClient.pePlayerSetParam(225821473, bitrateRange);
        }
    }

    private void setRequestStream(Integer value) {
        // 1 stops requesting: the engine gets 0 and proxy download stops as a user stop. 0
        // reverses both steps. Any other value is ignored.
        if (value == 1) {
            playerClient.pePlayerSetParam(240768925, 0);
            playProxy.stopDownload(PlayerProxy.StopDownloadTypeEnum.USER_STOP);
        } else if (value == 0) {
            playerClient.pePlayerSetParam(240768925, 1);
            playProxy.resumeDownload(PlayerProxy.StopDownloadTypeEnum.USER_STOP);
        }
    }

    private void setSidboxInitSegementMergeDownload(Object obj) {
        if (obj instanceof Integer) {
            int flag = (Integer) obj;
            playerClient.pePlayerSetParam(391713686, flag);
        }
    }

    private void setStartMemCheck(Object obj) {
        PlayerLog.d("HAPlayer_PowerPlayer", "setStartMemCheck");
        if (obj instanceof Integer) {
            int allowPercent = (Integer) obj;

            PlayerLog.d("HAPlayer_PowerPlayer", "setStartMemCheck allow memory percent: " + allowPercent);
            // The allowed percent is stored, and memory checking is switched on again on every
            // call, even when the percent is unchanged.
            if (adjustBufferPercent != allowPercent) {
                adjustBufferPercent = allowPercent;
            }

            playerClient.pePlayerSetParam(494450462, 1);
            isStartMemCheck = true;
        }
    }
}
