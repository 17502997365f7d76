package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.PlayerPara;
import com.huawei.wisevideo.HaPlayerSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;

/**
 * A class to play online media file.
 */
@SuppressLint({ "NewApi" })
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener,
		TimeShiftTimer.TimeShiftTimerHandler {

	private DRMInfo mDRM = null;

	public boolean isReportUpdateFinish = false;

	public PEPlayer playerClient = null;

	private List<HASetParam> propertiesSetAfterRestart = new ArrayList<>();

	private int mRenderMode = 0;

	// create the surface for byte buffer; 0: surface view; 1: surface texture
	private int mSurfaceType = 0;
	private int curSubtitleType = 100;

	private int vodDuration = 0;

	private boolean isSeeking = false;

	private int last_notify_player_buffer_pct = -1;

	private boolean isHdr = false;

	private int isMediaDrm = 2;
	private MediaCodecRender mCodecRender = null;
	private DmpLock screenShotLock = new DmpLock();

	private String currentScreenShotTaskId = "";

	/**
	 * This method is used to adjust the surface size
	 */
	public void redrawSurface(Rect surfaceRectangel) {
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" redrawSurface handle:")
				.append(this).toString());
		if (this.getSurface() == null) {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" redrawSurface: surfaceHolder is null", "HAPlayer_PowerPlayer");
			return;
		}
		if (surfaceRectangel == null) {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" redrawSurface: rect is null", "HAPlayer_PowerPlayer");
			return;
		}

		if (mCodecRender != null) {
			mCodecRender.onSurfaceSizeChange(surfaceRectangel);
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if (peStatus != null) {
				int status = (int) peStatus;
				// 5: paused, 3: buffering
				if (status == 5 || status == 3) {
					DmpLog.d("HAPlayer_PowerPlayer", " peStatus is pause or buffering: " + status);
					mCodecRender.redraw();
				}
			}
		}

		this.surfaceRectangel = surfaceRectangel;

		setDisplayParam(surfaceRectangel.width(), surfaceRectangel.height());
	}

	@Override
	public void refreshUrl(Object url, boolean blocking) {
		if (!(url instanceof String)) {
			return;
		}
		String streamURL = (String) url;
		if (isUrlRefreshing && !blocking) {
			PlayerLog.w("HAPlayer_PowerPlayer", "The url is refreshing, ignored");
			return;
		}
		isUrlRefreshing = true;
		playerClient.pePlayerSwitch(473761618, url);
		if (!streamURL.isEmpty()) {
			playPara.setPlayUrl(streamURL);
		}
	}

	@Override
	public void release() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" _release_").append(this)
				.toString())) {
			return;
		}
		super.logicRelease();
		if (playerClient != null) {
			ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" before release PE", "HAPlayer_PowerPlayer");
			playerClient.pePlayerRelease();
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " end release PE");
			delayCleanClientPlayer();
			mDRM = null;
		} else {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" release(): failed, peplayer is null", "HAPlayer_PowerPlayer");
		}

		if (this.playProxy != null) {
			ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" before release Proxy", "HAPlayer_PowerPlayer");
			this.playProxy.release();
			this.playProxy = null;
		} else {
			PlayerLog.w("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" release():  playProxy is null,not close proxy")
					.toString());
		}
		ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" end release Proxy", "HAPlayer_PowerPlayer");

		this.freeData();
		vodDuration = 0;
		isSeeking = false;
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" HAPlayer release end")
				.append(this).toString());

		HaPlayerSession.removeInstance(Long.valueOf(this.instanceID));
	}

	@Override
	public void releaseAsync() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder()
				.append("InstanceId:").append(this.instanceID)
				.append(" releaseAsync:").append(this).toString())) {
			return;
		}
		HaPlayerSession.removeInstance(Long.valueOf(this.instanceID));
	}

	@Override
	public void removeFrame() {
		ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" removeFrame", "HAPlayer_PowerPlayer");
		playerClient.pePlayerSetParam(187785933, 1);
		playerClient.pePlayerSetParam(540107469, 1);
		playerClient.pePlayerRedrawFrame();
	}

	@Override
	public void reset() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" reset()").toString())) {
			return;
		}
		super.logicSuspend();
		this.resetPEPlayer();
		PlayerPara newPara = new PlayerPara();
		newPara.setDecodeType(this.playPara.getDecodeType());
		newPara.setOrigenDecodeType(this.playPara.getOrigenDecodeType());
		this.freeData();
		playPara = newPara;
	}

	/**
	 * This method is used to reset all the parameter about peplayer
	 */
	public void resetPlayerParaAfter() {
		for (HASetParam element : propertiesSetAfterRestart) {
			if (playPara.getObjectProperties(element) != null) {
				setProperties(element,
						playPara.getObjectProperties(element));
			}
		}
	}

	public void resetPlayerParaBefore() {
		for (HASetParam element : new HASetParam[] {
				HASetParam.PLAYER_GROUP,
				HASetParam.MAIN_VIEWPOINT,
				HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT,
				HASetParam.SET_BUFFERING_TIME,
				HASetParam.DEFAULT_BITRATE,
				HASetParam.MAX_PLAYER_BITRATE,
				HASetParam.MIN_PLAYER_BITRATE,
				HASetParam.RANGE_PLAYER_BITRATE,
				HASetParam.SET_CC_ONOFF,
				HASetParam.SUBTITLE_FONT_FILE_PATH,
				HASetParam.SET_PLAY_BUFFER_PARA,
				HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD,
				HASetParam.VIDEO_TYPE,
				HASetParam.EXTERNAL_SUBTITLES_PARAM,
				HASetParam.PROTOCOL_MODE,
				HASetParam.AUDIO_SEND_AFTER_VIDEO,
				HASetParam.SET_H2SDR_RECREATE_CODEC,
				HASetParam.SET_SWITCH_BW_RECREATE_CODEC,
				HASetParam.AUDIO_VOLUME_ADJUST_MODE,
				HASetParam.SET_CONFIG_CODEC_WITH_MAX_REZ,
				HASetParam.SET_CONFIG_SKIP_TO_KEY_FRAME,
				HASetParam.AUDIO_AC3_DIRECT_OUTPUT,
				HASetParam.EXTERNAL_BITRATE_PARAM,
				HASetParam.FLV_LIVE_STARTPTS }) {
			if (playPara.getObjectProperties(element) != null) {
				this.setProperties(element,
						playPara.getObjectProperties(element));
			}
		}

		playerClient.pePlayerSetParam(238880145,
				playPara.getAudioTrackName());
		playerClient.pePlayerSetParam(238880606,
				playPara.getCaptionTrackName());
		if (mDRM != null) {
			mDRM.setDRMInfo(playerClient);
		}
		Object para = playPara
				.getObjectProperties(HASetParam.DESIGNATED_BITRATE);
		if (para != null) {
			playerClient.pePlayerSetParam(
					HASetParam.DEFAULT_BITRATE.getPeKey(), para);
		}
		if (playPara
				.getObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH) != null) {
			playerClient.pePlayerSetParam(
					HASetParam.DEFAULT_BITRATE.getPeKey(),
					playPara.getObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH));
		}
	}

	/**
	 * This method is used to restart player
	 */
	public void restartPlayer() {
		isReportUpdateFinish = false;
		int contentType = playPara.getContentType();
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID)
				.append(" restartPlayer content type:").append(contentType)
				.toString());
		this.playPara.setErrReportCnt(0);
		playerClient.pePlayerSetParam(258582178, playProxy.getInitId());
		this.pePlayerSetUrl();

		if (isHdr) {
			PlayerLog.i("HAPlayer_PowerPlayer",
					new StringBuilder().append("InstanceId:")
							.append(this.instanceID)
							.append(" restartPlayer isHdr:").append(isHdr)
							.toString());
			setProperties(HASetParam.SET_HDR_START, 1);
		}

		resetPEWindow();
		switch (contentType) {
		case 0:
		case 3:
			playerClient.pePlayerSetParam(208754334,
					playPara.getPlayPosition());
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID
					+ " restartPlayer play position:" + playPara.getPlayPosition());
			break;
		case 2:
			if (playPara.isInPlayState()) {
				this.timer.go();
			}
			if(mediaType == NetMedia.DASH){
				PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
						.append(this.instanceID)
						.append(" getTsRelativeTimeFromNow PE_CONFIG_SET_BREAKPOINT:")
						.append(this.timer.getTsRelativeTimeFromNow()).toString());
				playerClient.pePlayerSetParam(208754334,
						this.timer.getTsRelativeTimeFromNow());
			}else {
				this.playProxy.setSeekTime(this.timer.getTSTime());
			}
			break;
		default:
			break;
		}

		resetPlayerParaBefore();

		playerClient.pePlayerSetParam(490543002, 1);
		playerClient.pePlayerStart();
		propertiesSetAfterRestart.clear();
		if (this.curSubtitleType == 101) {
			propertiesSetAfterRestart
					.add(HASetParam.SWITCH_SUBTITLES_TRACK);
		} else if (this.curSubtitleType == 102) {
			propertiesSetAfterRestart
					.add(HASetParam.SWITCH_EXTERNAL_SUBTITLES_TRACK);
		}
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" switch subtitleType:")
				.append(this.curSubtitleType).toString());
	}

	/**
	 * This method is used to resume or pause the player
	 */
	@Override
	public void resume(int play) {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" resume():").append(play)
				.toString())) {
			return;
		}

		super.logicResume();
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" resume play:").append(play)
				.toString());
		if (play >= 0) {
			playPara.setInPlayState(play == 0 ? false : true);
		}
		this.resumeOnly();
		if (isUseOpenGLRender() && mCodecRender != null) {
			mCodecRender.resumeRender();
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if(peStatus == null){
				return;
			}
			int status = (int) peStatus;
			if (status == 5 || status == 3) {
				DmpLog.dLogcat("HAPlayer_PowerPlayer", " peStatus is pause or buffering: " + status);
				mCodecRender.redraw();
			}
		}
	}

	/***
	 * 截图
	 * 
	 * @param param
	 *            截图参数
	 * @return String taskID截图任务ID
	 */
	@Override
	public String screenshot(ScreenshotParam param) {
		String ret = generateTaskID();
		synchronized (screenShotLock) {
			if (!currentScreenShotTaskId.isEmpty()) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"has screentShot task is running, can't run new task.");
				sendScreenshotResult(3, ret);
				return ret;
			}
			if (playPara.getDecodeType() == 0) {
				DmpLog.w("HAPlayer_PowerPlayer", "codecMode is software decode.");
				sendScreenshotResult(1, ret);
				return ret;
			}

			getMediaDrmFlag();
			if (isMediaDrm == 1) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"is hardware DRM, can't screenShot from decoder.");
				sendScreenshotResult(2, ret);
				return ret;
			}

			if ((param.getHeight() != 0 && param.getWidth() == 0)
					|| (param.getWidth() != 0 && param.getHeight() == 0)) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"ScreenshotParam is invalid, can't only set height or width.");
				sendScreenshotResult(8, ret);
				return ret;
			}

			int targetTs = (Integer) getProperties(HAGetParam.VIDEO_CURRENT_DISPLAYER_TIME);
			if (targetTs < 0) {
				DmpLog.i("HAPlayer_PowerPlayer", "get current diaplayer time failed.");
				sendScreenshotResult(4, ret);
				return ret;
			}

			DmpLog.i("HAPlayer_PowerPlayer", "begin screenShotFromDecoder, targetTs:" + targetTs);
			int exactRet = playerClient.peScreenShotExtract(param, targetTs);
			if (exactRet != 0) {
				DmpLog.i("HAPlayer_PowerPlayer", "create screenShot task failed.");
				sendScreenshotResult(5, "");
				return ret;
			}

			currentScreenShotTaskId = ret;
		}

		DmpLog.i("HAPlayer_PowerPlayer", "screenShotFromDecoder taskID:" + ret);
		return ret;
	}

	/**
	 * This method is used for OpenGL screenshot
	 */
	public String screenshotOpenGL(ScreenshotParam param) {
		if (mSurfaceType != 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "surfaceType is not surfaceView");
			sendShotFailedResult(6);
			return "";
		}
		if (mRenderMode == 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "RenderMode is not opengles");
			sendShotFailedResult(9);
			return "";
		}
		if (playPara.getDecodeType() == 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "codecMode is software decode");
			sendShotFailedResult(7);
			return "";
		}

		getMediaDrmFlag();
		if (isMediaDrm == 1) {
			DmpLog.i("HAPlayer_PowerPlayer", "is hardware DRM");
			sendShotFailedResult(8);
			return "";
		}
		String ret = "";
		if (mCodecRender != null) {
			ret = mCodecRender.screenshot(param);
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if (peStatus != null) {
				int status = (int) peStatus;
				if (status == 5 || status == 3) {
					DmpLog.dLogcat("HAPlayer_PowerPlayer", " peStatus is pause or buffering");
					mCodecRender.redraw();
				}
			}
		}
		DmpLog.i("HAPlayer_PowerPlayer", "screenshot taskID:" + ret);
		return ret;
	}

	@Override
	public void seekTo(int timeStamp, int flag) {
		if (!this
				.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
						.append(this.instanceID).append(" seekto play:")
						.append(flag).toString())) {
			return;
		}
		if (flag >= 0) {
			playPara.setInPlayState(flag == 0 ? false : true);
		}
		last_notify_player_buffer_pct = -1;
		switch (mediaType) {
		case DASH:
			seekToOnlyDash(timeStamp);
			break;
		default:
			seekToOnly(timeStamp);
		}
	}

	public void seekToNative(int timeStamp) {

		if (mediaType == NetMedia.DASH) {
			int ret = playerClient.pePlayerSeekTo(playPara
					.getMediaDuration() - timeStamp);
			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder()
					.append("InstanceId:").append(this.instanceID)
					.append(" seekToNative dash ret =").append(ret).toString());
		} else {
			this.playProxy.proxySeek(playPara.getMediaDuration() - timeStamp);
		}
	}

	public void seekToOnly(int timeStamp) {

		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" seekToOnly(): timeStamp =")
				.append(timeStamp).toString());
		ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" #&#seekToOnly", "HAPlayer_PowerPlayer");
		notifySQMInfo(1102, 0, null);
		isReportUpdateFinish = false;
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID)
				.append(" seekTo(): playPara.contentType ")
				.append(playPara.getContentType()).toString());
		if (timeStamp > 2) {
			timeStamp = timeStamp - 1;
		}
		notifySeekStart(this);
		int contentType = playPara.getContentType();
		switch (contentType) {
		case 1:
			handleSendMessage(200, 801, 0, null);
			break;
		case 2:
			if (timeStamp < 10000) {
				ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
						" seekToOnly: too_Left", "HAPlayer_PowerPlayer");
				timeStamp = 10000;
			}
			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" seekTo(): playPara.getMediaDuration() , seekTime")
					.append(playPara.getMediaDuration()).append(":")
					.append(timeStamp).toString());
			this.timer.setTsRelativeTimeFromNow(playPara.getMediaDuration()
					- timeStamp);
			this.stopPEPlayer();
			updateIsSeekingValue(true);
			this.restartPlayer();
			ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" seekTo():TSTV send seekcomplete to listener", "HAPlayer_PowerPlayer");
			break;
		case 0:
		case 3:
			Object ds = playerClient.pePlayerGetInfo(243122910);
			if (ds instanceof Integer) {
				playPara.setMediaDuration(((Integer) ds).intValue());
			}

			if (timeStamp > ((playPara.getMediaDuration()) - 1000)) {
				timeStamp = playPara.getMediaDuration() - 1000;
			}
			updateIsSeekingValue(true);
			playPara.setPlayPosition(timeStamp);
			this.playerClient.pePlayerSeekTo(timeStamp);
			updateSeekFlag();

			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" seekTo():vod send seekcomplete to listener")
					.append(timeStamp).toString());

			break;
		default:
			break;
		}
	}

}
