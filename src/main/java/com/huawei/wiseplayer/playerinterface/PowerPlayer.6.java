package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.Surface;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEAspectRatio;
import com.huawei.wiseplayer.peplayerinterface.PEFontStyle;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PEVideoFrame;
import com.huawei.wiseplayer.peplayerinterface.PEVolume;
import com.huawei.wiseplayer.playerinterface.dteit.DtEit;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.plugininstaller.PluginInstallerManager;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.ErrorReporter;

/**
 * 播放类，继承自PlayerLogic
 *
 */
@SuppressLint("NewApi")
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler
{
    /**
     * The map is static, so all instances share it. updateInstallFailMap replaces its whole
     * content with a copy of the installer's current state map.
     */
    private static Map<String, PluginInfo> installFailureMap = new LinkedHashMap<String, PluginInfo>();
    
    private final Object seekLock = new Object();

    public boolean isReportUpdateFinish = false;

    public DtEit mDtEitHandle = new DtEit();

    public PEPlayer playerClient = null;

    private Map<String, Integer> subTitleMap = new LinkedHashMap<String, Integer>();// key: captionName  
                                                                                    //value:captionType
    private Map<String, Integer> externalSubtitleMap = new LinkedHashMap<String, Integer>();// key: captionName  
                                                                                            //value:captionType

    public int percentager = 0;
    
    /**
     * This is only overwritten with 100, 101 or 102, in stopPEPlayerInternal.
     */
    private int curSubtitleType = 100;
    
    private int vodDuration = 0;
    
    private boolean isSeeking = false;

    /**
     * -1 means no buffer percentage has been notified since the last start or stop.
     */
    private int last_notify_player_buffer_pct = -1;

    private boolean alreadyPlayed = false;

    private MediaCodecRender mCodecRender = null;

    private int pushBlankBuffersOnStop = 0;// 0：保留上一帧 1：画黑屏
    
    private DmpLock startLock = new DmpLock();
    
    /**
     * The seek flag takes the values -1, 0 and 1. updateSeekFlag moves 0 to 1 and -1 to 0 and
     * leaves 1 as it is. The supplementary completion is sent only from 1, which resets it to 0.
     */
    private int nativeSeekFlag = 0;

    private  DmpPlayer.OnInfoListener mOnInfoListener;

    private void setSubtitle(HASetParam what, String extra)
    {
        Integer subtitleDisabled = 0;
        // The switch uses the enum ordinal, so the branches depend on the declaration order of
        // HASetParam; reordering that enum changes which branch runs.
        switch (what.ordinal())
        {
            // 内置字幕
            case 8:
            {
                if (TextUtils.isEmpty((String)extra))
                {
                    playerClient.pePlayerSwitch(494716828, "");// webvtt cancel
                    // select
                    playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                }
                else
                {
                    /** 获取内置字幕列表 **/
                    getSubtitleList();

                    // The list is refreshed first. A name not in the list is ignored and the
                    // caption track name stays as before.
                    if (subTitleMap.containsKey((String)extra))
                    {
                    	int captionType = subTitleMap.get((String)extra);
                        // Each branch deselects the other caption kind, so webvtt and smpte are
                        // never both selected. For a type other than 1 or 2, only the track name
                        // is recorded.
                        if (captionType == 1)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to webvtt:" + extra);

                            playerClient.pePlayerSwitch(494716828, (String)extra);
                            playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                        }
                        else if (captionType == 2)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to smpte:" + extra);
                            playerClient.pePlayerSetParam(492677017, 1);// smpte caption set select
                            playerClient.pePlayerSetParam(492677014, (String)extra);
                            playerClient.pePlayerSwitch(494716828, "");// webvtt caption
                                                                        // cancel select
                        }
                        playPara.setCaptionTrackName((String)extra);
                    }
                }
                break;
            }

            // 外置字幕
            case 81:
            {
                Object subtitle = playerClient.pePlayerGetInfo(259388182);
                
                // The branch returns early when no external track list is available. This happens
                // even for an empty name, so no cancel is sent in that case.
                if (!(subtitle instanceof String[]))
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", "get external subtitle fail");
                    return;
                }
                
                String[] language = (String[]) subtitle;
                
                if (language.length == 0)
                {
                	PlayerLog.d("HAPlayer_PowerPlayer", "no external subtitle track");
                	return;
                }

                if (TextUtils.isEmpty((String)extra))
                {
                    playerClient.pePlayerSwitch(259388190, "");// External webvtt cancel
                    // select
                    playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                }
                else
                {
                    /** 获取外置字幕列表 **/
                    getExternalSubtitleList();

                    if (externalSubtitleMap.containsKey((String)extra))
                    {
                    	int externalCaptionType = externalSubtitleMap.get((String)extra);
                        // Only type 3 switches the track. Other external types still record the
                        // name.
                        if (externalCaptionType == 3)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to externalWebvtt:" + extra);
                            playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                            playerClient.pePlayerSwitch(259388190, (String)extra);
                        }

                        playPara.setCaptionTrackName((String)extra);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 设置切换码流时是否重建解码器
     * 
     * @param bitrate
     * @return
     */
    private int setSwitchBwRecreateCodec(Object bitrate)
    {
        // A non-Integer argument sets nothing and returns 1.
        if (bitrate instanceof Integer)
        {
            int flag = ((Integer) bitrate).intValue();
            return playerClient.pePlayerSetParam(489821965, flag);
        }
        return 1;
    }

    private void setTextPreferLang(Object obj)
    {
        // obj must be a String or null. An empty or null value first deselects smpte captions and
        // is then still passed on as the preferred language.
        String preLang = (String) obj;
        if (TextUtils.isEmpty(preLang))
        {
            playerClient.pePlayerSetParam(492677017, 0);
            PlayerLog.i("HAPlayer_PowerPlayer", "Perfer subtitle InstanceId:" + preLang);
        }
        playerClient.pePlayerSetParam(238880606, obj);
        PlayerLog.i("HAPlayer_PowerPlayer", "text perfer lang" + preLang);
        playPara.setCaptionTrackName(preLang);
    }
 
    private void setSubtitleFontFilepath(String filePath)
    {
        PEFontStyle fontStyle = playPara.getPEFontFromPath(filePath);

        // A path without a font style leaves the current font unchanged.
        if(null != fontStyle)
        {
            playerClient.pePlayerSetParam(490837534, fontStyle);
        }

    }
    
    private void setWirelessCtrlStrategy(Object param){
    	 // Null or empty-text values are ignored.
    	 if(param !=null)
    	{
    		 PlayerLog.d("HAPlayer_PowerPlayer", "setWirelessCtrlStrategy:param='" + param.toString() + "'");
    		 if(param.toString().length()>0){
    			 playerClient.pePlayerSetParam(561079133, param);
    		 }
    }
	}
     
    private void setTraceHeader(String header)
    {
        // header must be non-null. An empty header is ignored; otherwise the proxy and the client
        // get the same value.
        if(header.length() > 0)
        {
            playProxy.setTraceHeader(header);
            playerClient.setHttpTraceId(header);
        }
    }

    private void setUTCTime(Long time)
    {
        if(mediaType == NetMedia.DASH)
        {
            setUTCTimeDash(time.intValue());
        }
        else
        {
            setUTCTime(time.intValue());
        }
    }

    private int setVideoAspectRatio(int type, int height, int width)
    {
        PlayerLog.d("HAPlayer_PowerPlayer", "PowerPlayer" + " - > setVideoAspectRatio(): type = " + type + "height==" + height + "; width=="
                + width);
        PEAspectRatio aspectRatio = new PEAspectRatio();
        aspectRatio.mode = type;
        aspectRatio.heightRatio = height;
        aspectRatio.widthRatio = width;

        int ret = playerClient.pePlayerSetParam(192259021, aspectRatio);
        // The frame is redrawn so the new ratio shows on the current picture.
        playerClient.pePlayerRedrawFrame();

        return ret;
    }

    private void updateIsSeekingValue(boolean isSeekingValue)
    {
    	synchronized (seekLock)
    	{
    		isSeeking = isSeekingValue;
    	}
    }

    private void setVideoScale(int type, int x, int y)
    {
        PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setVideoScale(): not support VideoScale on HardCode");
        return;
    }

    private void setVideoScalingMode(int mode)
    {
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setVideoScalingMode : mode = " + mode);

        // Decode types 1 and 2 go to setVideoScale, which only logs. Other decode types set the
        // aspect-ratio mode with zero ratios. Modes other than 0 and 1 are ignored.
        switch (mode)
        {
            case 0:
            {
                if ((1 == playPara.getDecodeType())
                        || (2 == playPara.getDecodeType()))
                {
                    setVideoScale(0, 0, 0);
                }
                else
                {
                    setVideoAspectRatio(0, 0, 0);
                }
                break;
            }
            case 1:
            {
                if ((1 == playPara.getDecodeType())
                        || (2 == playPara.getDecodeType()))
                {
                    setVideoScale(1, 0, 0);
                }
                else
                {
                    setVideoAspectRatio(1, 0, 0);
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void setVideoType(Object video_type)
    {
        // The cast runs before the type check, so video_type must be an Integer or null. A null
        // value reaches DtEit but skips the native call.
        mDtEitHandle.setVideoType((Integer) video_type);

        if (video_type instanceof Integer)
        {
            int eVideoType = ((Integer) video_type).intValue();
            playerClient.pePlayerSetParam(389592986, eVideoType);
        }
    }
    
    private void setVolume(HASetParam what, Object extra)
    {
        if (extra instanceof PEVolume)
        {
            PEVolume volumeValue = (PEVolume) extra;
            int volume = volumeValue.getVolume();
            volumeValue.setVolume(volume);
            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " SET_VOLUME volume: " + volume);
            playerClient.pePlayerSetParam(what.getPeKey(), volumeValue);
        }
    }
    
    private void startHLS()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " start()"))
        {
            return;
        }
        // The play state and the started flag are set before any state checks, so a start that is
        // held back for buffering still counts as started.
        playPara.setInPlayState(true);
        setHasStarted(true);

        int state = playerClient.pePlayerGetState();
        PlayerLog.i("HAPlayer_PowerPlayer", "Startup_KPI start():playerState = " + state + " percentage:" + percentager + " bufferFinish:"
                + isReportUpdateFinish);
        // The order matters: state 4 does nothing, then an unfilled buffer without an
        // update-finish report holds the start. Only after both checks do states 3 and 2 post
        // message 13; any other state starts by content type.
        if (state == 4)
        {
            /** no action **/
        }
        else if (percentager < 100 && isReportUpdateFinish == false)
        {
            /** 缓冲未满时不启动播放 **/
        }
        else if (state == 3 || state == 2)
        {
            PlayerLog.i("HAPlayer_PowerPlayer", "onPeBufferUpdate in start");
            handleSendMessage(13, 205649550, 0, null);
        }
        else
        {
            int peplayerState = playerClient.pePlayerGetState();
            PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI start():playerState = " + peplayerState);
            int contentType = playPara.getContentType();
            switch (contentType)
            {
                case 0:
                case 3:
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
                    startPEPlayer();
                }
                    break;
                case 1:
                    PlayerLog.d("HAPlayer_PowerPlayer","InstanceId:" + instanceID +"  start():"+contentType);
                    // Content type 1 resumes the download that was stopped for background
                    // switching before playback starts.
                    playProxy.resumeDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
                    startPEPlayer();
                    break;
                case 2:
                {
                    if (playPara.isInPlayState())
                    {
                        timer.go();
                    }
                    // For content type 2 only HLS resumes the proxy and starts the player. Other
                    // media types only restart the timer.
                    if (mediaType == NetMedia.HLS)
                    {
                        playProxy.resume();
                        startPEPlayer();
                    }

                }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean startPEInternal()
    {
    	synchronized (startLock)
    	{
	        int state = playerClient.pePlayerGetState();
	        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " startPEInternal pePlayerPlay peState:" + state);
	
	        // The played flag and the buffer-percent marker are reset before pePlayerPlay, so
	        // buffer notifications after play start from a clean state.
	        alreadyPlayed = true;
	        last_notify_player_buffer_pct = -1;
	        playerClient.pePlayerPlay();
	        if (timer != null)
	        {
	            timer.go();
	        }
	        // This method always returns true.
	        return true;
    	}
    }
    
    private void stopPEPlayerInternal(boolean needClean)
    {
        // The subtitle type is read before stopping. Only 100, 101 or 102 replace curSubtitleType;
        // any other value keeps the previous one.
        Object obj = playerClient.pePlayerGetInfo(1004521960);
        if (obj instanceof Integer)
        {
            int subtitleType = ((Integer) obj).intValue();
            if (subtitleType == 100 || subtitleType == 101
                    || subtitleType == 102)
            {
                curSubtitleType = subtitleType;
            }
        }
        
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " curSubtitleType:" + curSubtitleType);
        percentager = 0;
        last_notify_player_buffer_pct = -1;
        // The codec render is closed before the native stop call.
        closeMediaCodecRender();
        playerClient.pePlayerSetParam(240768925, 1);
        if (needClean)
        {
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before pePlayerStopClean", "HAPlayer_PowerPlayer");
            playerClient.pePlayerStopClean();
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end pePlayerStopClean", "HAPlayer_PowerPlayer");
        }
        else
        {
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before pePlayerStop", "HAPlayer_PowerPlayer");
            playerClient.pePlayerStop();
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end pePlayerStop", "HAPlayer_PowerPlayer");
        }

        // The proxy is disabled only when the proxy is in use. A clean stop also clears its play
        // info first.
        if (playProxy != null && getUseProxy() == 1)
        {
            if (needClean)
            {
                playProxy.setPlayInfo(null);
            }

            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before disableProxyAgent", "HAPlayer_PowerPlayer");
            playProxy.disableProxyAgent(needClean);
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end disableProxyAgent", "HAPlayer_PowerPlayer");
        }
        if (timer != null)
        {
            timer.hold();
        }
        
        isSeeking = false;
    }  
 
    public void createMCodecRender(Surface surface, Rect rect)
    {
        // The first call creates and starts the render at the size of rect. Later calls only move
        // it to the new surface and rect.
        if (mCodecRender == null)
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " createMCodecRender");
            mCodecRender = new MediaCodecRender(this, surface, rect.width(), rect.height(),mOnInfoListener);
            mCodecRender.start();
        }
        else
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " updateMCodecRender");
            mCodecRender.updateSurface(surface, rect);
        }
    }

    public Surface getMCodecRenderSurface(Surface surface, Rect rect)
    {  
        Surface surfaceReturn = null;
        if (mCodecRender != null)
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getMCodecRenderSurface");
            surfaceReturn = mCodecRender.getRenderSurface();
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getMCodecRenderSurface:" + surfaceReturn);
        }

        // Falls back to the given surface when there is no render or the render has no surface
        // yet.
        return surfaceReturn != null ? surfaceReturn : surface;
    }
   
    public void drawFrameBlack()
    {
        // Black is drawn only when stop is set to draw black, the OpenGL render is used and a
        // codec render exists.
        if ((1 == pushBlankBuffersOnStop) && isUseOpenGLRender() && mCodecRender != null)
        {
            mCodecRender.drawFrameBlack();
        }
    }
    
    public Bitmap compressToJpeg1(String path, PEVideoFrame videoFrame)
    {
        // The frame pixels are read as NV21.
        int[] pixelsBuffer = convertYUV420NV21ToARGB8888(videoFrame.getPixel(), videoFrame.getWidth(), videoFrame.getHeight());
        Bitmap bitmapPicture = Bitmap.createBitmap(pixelsBuffer, videoFrame.getWidth(), videoFrame.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmapPicture;
    }

    @Override
    public GLSurfaceView.Renderer getGLRenderer(PEVideoFormat videoFormat, boolean isHardDec)
    {
        ErrorReporter.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " getGLRenderer ,should not be invoke", "HAPlayer_PowerPlayer");
        return null;
    }

    @Override
    public int getDuration()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration()"))
        {
            return 0;
        }
        int contentType = this.playPara.getContentType();

        switch (contentType)
        {
            case 0:
            case 3:
            {
                // In state 7 the native query is skipped and the last stored media duration is
                // returned.
                if (playerClient.pePlayerGetState() == 7)
                {
                    break;
                }
                Object object = playerClient.pePlayerGetInfo(243122910);
                if (object instanceof Integer)
                {
                    // The raw native value is stored even when it is 0 or negative. Only the
                    // returned value is replaced by the first positive duration. For example, a
                    // first read of 120000 sets vodDuration to 120000; a later read of 0 stores 0
                    // but still returns 120000.
                    this.playPara.setMediaDuration(((Integer) object).intValue());
                    // 如果此时vodDuration有值，则保持使用最开始的vodDuration时长，解决播放过程中duration变为0的问题。
                    if (vodDuration > 0)
                    {
                    	if (((Integer) object).intValue() <= 0)
                    	{
                    		PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration() :" + "contentType = " + contentType
                    				+ " vodDuration:" + vodDuration);
                    		return vodDuration;
                    	}
                    }
                    else if (vodDuration == 0)	// 第一次进入时保存最开始的vodDuration值
                    {
                    	vodDuration = ((Integer) object).intValue();                    	
                    }
                }
                else
                {
                    ErrorReporter.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " getDuration() object null ", "HAPlayer_PowerPlayer");
                }
                break;
            }
            // For content type 2 the stored duration is left unchanged, whether the media is DASH
            // or not.
            case 2:
            {
                if (mediaType == NetMedia.DASH)
                {
                    break;
                }
                else
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", " videoType==TSTV mediaType!=DASH");
                }
                break;
            }
            case 1:
            {
                this.playPara.setMediaDuration(0);
                break;
            }
            default:
                break;
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration() :" + "contentType = " + contentType
                + " mediaDuration:" + this.playPara.getMediaDuration());
        return this.playPara.getMediaDuration();
    }

    @Override
    public int getCurrentPosition()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getCurrentPosition()"))
        {
            return 0;
        }

        int curPosition = getPlayerPosition();
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getCurrentPosition() :" + curPosition);
        return curPosition;
    }

    @Override
    public void delayCleanClientPlayer()
    {
        int tempCount = super.decClientRefCnt();
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " client player object clean, refCount = " + tempCount);

        // The client is dropped only when the reference count reaches zero or below.
        if (tempCount <= 0)
        {
            playerClient = null;
        }
    }
    
    @Override
    public long getCurrentProgramTime()
    {
    	// Returns -1 when there is no client, the state is not 4, or the info is not a Long.
    	long retValue = -1;

    	if (playerClient != null 
        		&& playerClient.pePlayerGetState() == 4)
    	{
    		Object time = playerClient.pePlayerGetInfo(442119822);
    		if (time instanceof Long)
    		{
    			retValue = (Long) time;
    		}
    	}

    	return retValue;
    }

    private void supplementarySendSeekCompleteMessage()
    {
        int isSendSeekComplete = 0;
        synchronized (seekLock)
        {
        	int curSeekFlag = nativeSeekFlag;
        	
        	if (curSeekFlag == 1)
        	{
        		// we need supplementary send onSeekComplete message only when current seek
        		// flag value is 1
            	PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " supplementary send onSeekComplete message");
        		
            	nativeSeekFlag = 0;
            	isSeeking = false;
	        	isSendSeekComplete = 1;
        	}
		}

        // send onSeekComplete() message out of the seekLock block
        if (isSendSeekComplete == 1)
        {
        	handleSendMessage(4, 0, 0, null);
        }
    }

    private void switchBandwidthSmooth(Object bandwidth)
    {
        if (bandwidth instanceof Integer)
        {
        	// Clearing the report flag makes startHLS wait for a full buffer again after the
        	// switch.
        	isReportUpdateFinish = false;
            int desiredBw = ((Integer) bandwidth).intValue();
            playerClient.pePlayerSwitch(210098066, desiredBw);
            playPara.removeObjectProperties(HASetParam.DESIGNATED_BITRATE);
        }
    }

    private void switchAudioTrack(Object extra)
    {
        // extra must be a non-null String. An empty name skips the switch but still runs the
        // paused-TSTV check.
        if (((String)extra).length() > 0)
        {
        	isReportUpdateFinish = false;
            playerClient.pePlayerSwitch(192735132, extra);
            playPara.setAudioTrackName((String) extra);
        }
        if (playPara.getContentType() == 2)
        {
            int playerState = playerClient.pePlayerGetState();
            if (5 == playerState)
            {
                ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " switch bitrate  when pause tstv ,so do not send 0% !!!", "HAPlayer_PowerPlayer");
            }
        }
    }
	
	private void updateSeekFlag()
    {
    	synchronized (seekLock)
    	{
    		int curSeekFlag = nativeSeekFlag;
    		
    		if (curSeekFlag == 0)
    		{
    			nativeSeekFlag = 1;
    		}
    		else if (curSeekFlag == -1)
    		{
    			nativeSeekFlag = 0;
    		}
    		else
    		{
    			PlayerLog.d("HAPlayer_PowerPlayer", "There is no need to modify the seek flag");
    		}
    	}
    }
	
	private void updateInstallFailMap()
	{
		installFailureMap.clear();
		installFailureMap.putAll(PluginInstallerManager.pluginStateMap);
	}
}
